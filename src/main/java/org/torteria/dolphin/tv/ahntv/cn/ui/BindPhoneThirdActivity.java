/*
 * Lets a user attach a phone number to an account, using the activity_bind_phone_third layout: two
 * text watchers keep the button backgrounds matched to the phone and code fields, and all clicks
 * go through onClick. A code request validates the number, asks CodeManager for a bind-type
 * message and, on success, starts a 60-second countdown. Binding validates both fields, sends them
 * with the four intent extras to LoginManager.loginWithBind, and turns the reply into mBean with
 * Gson. initData has to run before any click, since it sets the views and extras that onClick
 * uses.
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

public class BindPhoneThirdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvTiaoguo;
    private EditText etPhone;
    private ImageView imgCleanPhone;
    private LinearLayout linearCode;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvLogin;
    /**
     * These four values come from intent extras read once in initData and go to loginWithBind
     * unchanged; a missing extra leaves its field null.
     */
    private String type;
    private String userid;
    private String userIcon;
    private String userName;
    /**
     * The most recent bind reply parsed by Gson, used only within the success callback that
     * assigns it.
     */
    private BaseBean mBean;

    @Override
    protected int getContentLayout() {
        // Every id looked up in initData must exist in this layout, because the lookups are used
        // without null checks.
        return R.layout.activity_bind_phone_third;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        //设置状态栏文字颜色及图标为深色
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The extras are stored before any listener is attached, so a bind click always finds them
        // already read.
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


        // Updates both buttons on each phone edit and checks the code field for the login state;
        // for example, phone "13" with code "5" gives login shape_can_login_bg and getCode white
        // text on the again-style background.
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
                    // When the phone field becomes empty, both buttons return to idle and getCode
                    // text turns grey, regardless of the code field.
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    tvGetCode.setBackgroundResource(R.drawable.shape_getcode_bg);
                    tvGetCode.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Counterpart for the code field: login is highlighted only when the phone is also
        // non-empty, so a code typed alone leaves it idle. The highlight is visual only, and
        // onClick repeats the checks.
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
     * Butter Knife handler for the back view; it finishes the activity like the back case in
     * onClick.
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
        // One dispatcher for every view given this listener in initData; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_clean_phone:
                // Clearing the text triggers the phone watcher, which restores the idle button
                // backgrounds.
                etPhone.setText("");
                break;
            case R.id.tv_getCode:
                // Validation stops at the first failing check (empty number before format), so the
                // user sees a single toast.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码
                    CodeManager.getInstance().requestCode(activity, etPhone.getText().toString(), CodeManager.SEND_MESSSAGE_TYPE_BIND, new CodeManager.Callback() {
                        @Override
                        public void onSuccess() {
                            // The countdown runs for 60000 ms with 1000 ms steps, which is sixty
                            // ticks on tvGetCode, and starts only when CodeManager reports
                            // success, so a failed send leaves the button ready to tap again.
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
                    // The phone and code are taken as they are at the moment of the click.
                    LoginManager.getInstance().loginWithBind(this, etPhone.getText().toString(), etCode.getText()
                            .toString(), type, userid, userIcon, userName, new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess(String response) {
                            //绑定成功回调
                            mBean = new Gson().fromJson(response, BaseBean.class);
                            // A resultCode of "000" shows the message and closes the screen; any
                            // other code shows the message and leaves the form for a retry.
                            if (mBean.resultCode.equals("000")) {
                                ToastUtils.showShort(mBean.message);
                                finish();
                            } else {
                                ToastUtils.showShort(mBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            // Used when no usable reply arrives, or after a reply whose code is
                            // not "000" has shown the server's message.
                            ToastUtils.showShort("绑定失败");
                        }
                    });
                }
                break;
            // Closes the screen without binding, like back.
            case R.id.tv_tiaoguo:
                finish();
                break;
        }
    }
}
