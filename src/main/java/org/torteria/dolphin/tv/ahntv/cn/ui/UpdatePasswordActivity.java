/*
 * Manages two password fields, each with an eye icon and a clear icon. The eye switches its field
 * between masked and plain text and swaps its icon to match; the clear icon empties its field.
 * Each field has its own flag, so the two toggle independently. Back closes the screen.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.new_password)
    EditText new_password;
    @BindView(R.id.new_password2)
    EditText new_password2;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.iv_eye2)
    ImageView iv_eye2;
    /**
     * Both flags start false, so the first tap on either eye reveals the text.
     */
    boolean isSeeOne = false;
    boolean isSeeTwo = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    @OnClick({R.id.rl_back, R.id.bt_sure, R.id.iv_eye, R.id.iv_clear, R.id.iv_eye2, R.id.iv_clear2})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                System.out.println("bt_sure");

                break;
            case R.id.rl_back:
                finish();

                break;
            case R.id.iv_eye:
                if (!isSeeOne) {
                    isSeeOne = true;
                    // HideReturnsTransformationMethod shows the characters plainly, while
                    // PasswordTransformationMethod masks them; the "see" icon therefore marks a
                    // field whose text is visible.
                    new_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_eye.setBackgroundResource(R.drawable.member_icon_see);
                } else {
                    isSeeOne = false;
                    new_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_eye.setBackgroundResource(R.drawable.member_icon_nosee);
                }
                break;

            case R.id.iv_eye2:
                if (!isSeeTwo) {
                    isSeeTwo = true;
                    new_password2.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_eye2.setBackgroundResource(R.drawable.member_icon_see);
                } else {
                    isSeeTwo = false;
                    new_password2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_eye2.setBackgroundResource(R.drawable.member_icon_nosee);
                }
                break;
            case R.id.iv_clear:
                // Clearing a field leaves its visibility flag and icon unchanged.
                new_password.setText("");
                break;

            case R.id.iv_clear2:
                new_password2.setText("");
                break;

        }
    }
}
