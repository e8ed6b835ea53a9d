/*
 * Lets a user attach a phone number to an account: two text watchers keep the button backgrounds
 * in step with the phone and code fields, and every click lands in onClick. Asking for a code
 * first checks the number, then requests a bind-type message from CodeManager and starts a
 * 60-second countdown once that request succeeds. Binding checks both fields, then sends them with
 * the four intent extras to LoginManager.loginWithBind and parses the reply with Gson into mBean.
 * initData must run before any click, because it fills the view fields and extras that onClick
 * reads.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.manange.CodeManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.CountDownTimerUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.IsPhoneUtils;

/**
 * 绑定手机号码
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvTiaoguo;
    private EditText etPhone;
    private ImageView imgCleanPhone;
    private LinearLayout linearCode;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvLogin;
    /**
     * type, userid, userIcon and userName are read from intent extras once in initData and passed
     * unchanged to loginWithBind; each is null when its extra is absent.
     */
    private String type;
    private String userid;
    private String userIcon;
    private String userName;
    /**
     * Holds the last bind reply parsed by Gson; it is read only inside the success callback that
     * sets it.
     */
    private BaseBean mBean;

    @Override
    protected int getContentLayout() {
        // This layout must contain every id looked up in initData, since the findViewById results
        // are used without null checks.
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        //设置状态栏文字颜色及图标为深色
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Extras are read before the views are wired, so they are already set by the time any
        // click can start a bind.
        type = getIntent().getStringExtra("type");
        userid = getIntent().getStringExtra("userid");
        userIcon = getIntent().getStringExtra("userIcon");
        userName = getIntent().getStringExtra("userName");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tvTiaoguo = findViewById(R.id.tv_tiaoguo);
        tvTiaoguo.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        imgCleanPhone = findViewById(R.id.img_clean_phone);
        imgCleanPhone.setOnClickListener(this);
        linearCode = findViewById(R.id.linear_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvGetCode.setOnClickListener(this);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);


        // Recomputes both buttons whenever the phone text changes and reads the code field for the
        // login state; for example, phone "1" with an empty code gives login shape_login_bg and
        // getCode the again-style background with white text.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (!TextUtils.isEmpty(etCode.getText())) {
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    } else {
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    }
                    tvGetCode.setBackgroundResource(R.drawable.shape_getcode_again_bg);
                    tvGetCode.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    // An empty phone field, including one cleared through img_clean_phone, resets
                    // both buttons to their idle look and grey getCode text, whatever the code
                    // field holds.
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    tvGetCode.setBackgroundResource(R.drawable.shape_getcode_bg);
                    tvGetCode.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirror watcher for the code field: login gets shape_can_login_bg only when both fields
        // are non-empty, so typing a code with no phone keeps it idle. The backgrounds are only a
        // cue, because onClick still validates before acting.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(etPhone.getText())) {
                    if (!TextUtils.isEmpty(charSequence)) {
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    } else {
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    }
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Butter Knife entry point for the back view, which finishes the activity just as the back
     * case in onClick does.
     */
    @OnClick({R.id.back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Shared dispatcher for every view registered in initData; ids that are not listed are
        // ignored.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_clean_phone:
                // Setting empty text fires the phone watcher, which resets the button backgrounds.
                etPhone.setText("");
                break;
            case R.id.tv_getCode:
                // The checks run in order and stop at the first failure (empty number, then
                // IsPhoneUtils.isPhone), so only one toast shows.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码
                    CodeManager.getInstance().requestCode(activity, etPhone.getText().toString(), CodeManager.SEND_MESSSAGE_TYPE_BIND, new CodeManager.Callback() {
                        @Override
                        public void onSuccess() {
                            // A 60000 ms span with a 1000 ms interval gives sixty one-second ticks
                            // on tvGetCode; the countdown starts only after CodeManager reports
                            // success, so a failed request leaves the button usable at once.
                            new CountDownTimerUtils(tvGetCode, 60000, 1000).start();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.tv_login:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    // Sends the field text as it is at click time, so later edits do not change a
                    // request already sent.
                    LoginManager.getInstance().loginWithBind(this, etPhone.getText().toString(), etCode.getText()
                            .toString(), type, userid, userIcon, userName, new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess(String response) {
                            //绑定成功回调
                            mBean = new Gson().fromJson(response, BaseBean.class);
                            // Only a resultCode of "000" closes the screen; any other code shows
                            // the server message and keeps the form open for another try.
                            if (mBean.resultCode.equals("000")) {
                                ToastUtils.showShort(mBean.message);
                                finish();
                            } else {
                                ToastUtils.showShort(mBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            // Called when no usable reply arrives, or after a reply whose code is
                            // not "000" has shown the server's message.
                            ToastUtils.showShort("绑定失败");
                        }
                    });
                }
                break;
            // Leaves without binding, the same as back.
            case R.id.tv_tiaoguo:
                finish();
                break;
        }
    }
}
