/*
 * Runs the login screen, where a phone number is paired with either an SMS verification code or a
 * password, and also offers three third-party logins. initData binds the views, sends their clicks
 * to onClick and adds watchers on the phone, code and password fields that switch the login and
 * get-code buttons between active and inactive drawables. loginType is flipped by the mode toggle
 * and picks which of LoginManager's two calls onClick makes; a successful login closes the screen.
 * Third-party logins go through ShareManager.authLogin, and the JSON reply decides between closing
 * and opening BindPhoneActivity. onActivityResult passes results on to UMShareAPI.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginThirdBean;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.CodeManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.CountDownTimerUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.IsPhoneUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private EditText                              etPhone;
    private ImageView                             imgCleanPhone;
    private LinearLayout                          linearCode;
    private EditText                              etCode;
    private TextView                              tvGetCode;
    private LinearLayout                          linearPwd;
    private EditText                              etPwd;
    private ImageView                             imgCleanPwd;
    private TextView                              tvLogin;
    private TextView                              tvPwdLogin;
    private ImageView                             imgLoginWechat;
    private ImageView                             imgLoginQq;
    private ImageView                             imgLoginWeibo;
    private TextView                              tvXieyi;
    /**
     * Holds the most recently parsed third-party login reply; each of the three social callbacks
     * overwrites it before reading its bind flag and user data.
     */
    private LoginThirdBean                        mLoginThirdBean;
    private TextView                              tvForget;
    /**
     * Any value other than "1" is treated as password mode by the login branch. onClick changes
     * this field together with tvPwdLogin's label, but it reads the label, not this field, to
     * decide which way to switch.
     */
    private String                                loginType = "1";  //1验证码登陆  2密码登陆

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Requests dark status-bar icons so they stay readable over a light header.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        etPhone = findViewById(R.id.et_phone);
        imgCleanPhone = findViewById(R.id.img_clean_phone);
        imgCleanPhone.setOnClickListener(this);
        linearCode = findViewById(R.id.linear_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvGetCode.setOnClickListener(this);
        linearPwd = findViewById(R.id.linear_pwd);
        etPwd = findViewById(R.id.et_pwd);
        imgCleanPwd = findViewById(R.id.img_clean_pwd);
        imgCleanPwd.setOnClickListener(this);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvPwdLogin = findViewById(R.id.tv_pwd_login);
        tvPwdLogin.setOnClickListener(this);
        imgLoginWechat = findViewById(R.id.img_login_wechat);
        imgLoginWechat.setOnClickListener(this);
        imgLoginQq = findViewById(R.id.img_login_qq);
        imgLoginQq.setOnClickListener(this);
        imgLoginWeibo = findViewById(R.id.img_login_weibo);
        imgLoginWeibo.setOnClickListener(this);
        tvXieyi = findViewById(R.id.tv_xieyi);
        tvXieyi.setOnClickListener(this);
        // Recolours the agreement text from character index 10 to its end in #EA5024. setSpan
        // throws IndexOutOfBoundsException if the layout's text is shorter than 10 characters, so
        // a new string must keep at least that prefix.
        SpannableString ss = new SpannableString(tvXieyi.getText());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EA5024"));
        ss.setSpan(fcs, 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieyi.setText(ss);
        tvForget = findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);
        // The three watchers together keep one rule: the login button uses shape_can_login_bg only
        // when the phone field is non-empty and at least one of the code or password fields is
        // non-empty, and shape_login_bg otherwise. Each watcher re-checks that rule using its own
        // new text in s and reads the other fields directly.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty phone also gives the get-code button its active look with white
                // text, and clearing the phone returns it to grey #999999. Only emptiness is
                // checked here, not the number's format.
                if (!TextUtils.isEmpty(s)) {
                    // Checks both the visible and the hidden field. This relies on the mode toggle
                    // clearing both fields, so the hidden one is always empty and only the visible
                    // field decides.
                    if (TextUtils.isEmpty(etCode.getText()) && TextUtils.isEmpty(etPwd.getText())) {
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    } else {
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    }
                    tvGetCode.setBackgroundResource(R.drawable.shape_getcode_again_bg);
                    tvGetCode.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    tvGetCode.setBackgroundResource(R.drawable.shape_getcode_bg);
                    tvGetCode.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with phone "138", typing "1" into the code makes s non-empty, so the
                // button turns active; deleting that digit while the password is empty turns it
                // inactive again.
                if (!TextUtils.isEmpty(etPhone.getText())) {
                    if (TextUtils.isEmpty(s) && TextUtils.isEmpty(etPwd.getText())) {
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    } else {
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    }
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the code watcher, with the roles of the code and password fields
                // swapped.
                if (!TextUtils.isEmpty(etPhone.getText())) {
                    if (TextUtils.isEmpty(s) && TextUtils.isEmpty(etCode.getText())) {
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    } else {
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    }
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // One dispatcher serves every click listener set in initData; a view id without a case
        // does nothing.
        switch (v.getId()) {
            case R.id.img_clean_phone:
                //清除手机号
                etPhone.setText("");
                break;
            case R.id.tv_getCode:
                //获取验证码
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else {
                    if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // On success a countdown runs on tvGetCode for 60000 ms in 1000 ms steps,
                        // which is 60 ticks. A failed request leaves the button unchanged because
                        // onFail is empty. Each success creates a new timer object.
                        CodeManager.getInstance().requestCode(activity, etPhone.getText().toString(), CodeManager.SEND_MESSSAGE_TYPE_LOGIN, new CodeManager.Callback() {
                            @Override
                            public void onSuccess() {
                                //启动倒计时
                                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000L, 1000L);
                                countDownTimerUtils.start();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
                break;
            case R.id.img_clean_pwd:
                //清除密码
                etPwd.setText("");
                break;
            case R.id.tv_login:
                //登录
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Only "1" selects code login; every other value falls through to the password
                    // branch.
                    if (loginType.equals("1")) {
                        if (TextUtils.isEmpty(etCode.getText().toString())) {
                            ToastUtils.showShort("请输入验证码");
                        } else {
                            // The screen closes only from onSuccess. On failure it stays open and
                            // the entered values are kept.
                            LoginManager.getInstance().loginWithCode(this, etPhone.getText().toString(), etCode.getText().toString(), new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    finish();
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }
                    } else {
                        if (TextUtils.isEmpty(etPwd.getText().toString())) {
                            ToastUtils.showShort("请输入密码");
                        } else if (!isLetterDigit(etPwd.getText().toString())) {
                            ToastUtils.showShort("密码错误");
                        } else {
                            LoginManager.getInstance().loginWithPwd(this, etPhone.getText().toString(), etPwd.getText().toString(), new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    finish();
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }
                    }

                }
                break;
            case R.id.tv_pwd_login:
                //密码登录/验证码登录
                if ("密码登录".equals(tvPwdLogin.getText().toString())) {
                    tvPwdLogin.setText("验证码登录");
                    linearCode.setVisibility(View.GONE);
                    linearPwd.setVisibility(View.VISIBLE);
                    loginType = "2";
                    tvForget.setVisibility(View.VISIBLE);
                } else {
                    tvPwdLogin.setText("密码登录");
                    linearCode.setVisibility(View.VISIBLE);
                    linearPwd.setVisibility(View.GONE);
                    loginType = "1";
                    tvForget.setVisibility(View.GONE);
                }
                // Both inputs are cleared whichever way the switch goes, which keeps the hidden
                // field empty for the watchers' rule. The login button is then set inactive, since
                // neither input now holds text.
                etCode.setText("");
                etPwd.setText("");
                tvLogin.setBackgroundResource(R.drawable.shape_login_bg);

                break;
            case R.id.img_login_weibo:
                //微博登录
                new ShareManager(LoginActivity.this);
                ShareManager.authLogin(activity, "1", new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is JSON parsed into LoginThirdBean, and only resultCode "000"
                        // acts; any other code does nothing and leaves the screen open. If is_bind
                        // is true the screen closes. Otherwise BindPhoneActivity receives the
                        // userid, small logo and nickname, and this screen closes behind it.
                        mLoginThirdBean = new Gson().fromJson(response, LoginThirdBean.class);
                        if (mLoginThirdBean.getResultCode().equals("000")) {
                            if (mLoginThirdBean.isIs_bind()) {
                                //已绑定
                                ToastUtils.showShort("登录成功");
                                finish();
                            } else {
                                //未绑定到绑定界面
                                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("type", "3").
                                        putExtra("userid", mLoginThirdBean.getData().getUserid()).putExtra("userIcon", mLoginThirdBean.getData().getSmall_logo())
                                        .putExtra("userName", mLoginThirdBean.getData().getNick_name()));
                                activity.finish();
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showShort("登录失败");
                    }
                });
                break;
            case R.id.img_login_wechat:
                //微信登录
                new ShareManager(LoginActivity.this);
                ShareManager.authLogin(activity, "3", new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Handled the same way as the img_login_weibo reply; only the bind type
                        // "1" differs.
                        mLoginThirdBean = new Gson().fromJson(response, LoginThirdBean.class);
                        if (mLoginThirdBean.getResultCode().equals("000")) {
                            if (mLoginThirdBean.isIs_bind()) {
                                //已绑定
                                ToastUtils.showShort("登录成功");
                                finish();
                            } else {
                                //未绑定到绑定界面
                                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("type", "1").
                                        putExtra("userid", mLoginThirdBean.getData().getUserid()).putExtra("userIcon", mLoginThirdBean.getData().getSmall_logo())
                                        .putExtra("userName", mLoginThirdBean.getData().getNick_name()));
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showShort("登录失败");
                    }
                });
                break;
            case R.id.img_login_qq:
                //QQ登录
                new ShareManager(LoginActivity.this);
                ShareManager.authLogin(activity, "2", new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Handled the same way as the img_login_weibo reply; only the bind type
                        // "2" differs.
                        mLoginThirdBean = new Gson().fromJson(response, LoginThirdBean.class);
                        if (mLoginThirdBean.getResultCode().equals("000")) {
                            if (mLoginThirdBean.isIs_bind()) {
                                //已绑定
                                ToastUtils.showShort("登录成功");
                                finish();
                            } else {
                                //未绑定到绑定界面
                                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("type", "2").
                                        putExtra("userid", mLoginThirdBean.getData().getUserid()).putExtra("userIcon", mLoginThirdBean.getData().getSmall_logo())
                                        .putExtra("userName", mLoginThirdBean.getData().getNick_name()));
                                activity.finish();
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showShort("登录失败");
                    }
                });
                break;
            case R.id.tv_xieyi:
                //注册协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", ServiceUrlManager.XIEYI_URL).putExtra("type","xieyi"));
                break;
            case R.id.tv_forget:
                //忘记密码
                startActivity(new Intent(this,ChangePassActivity.class).putExtra("type","login"));
                break;
        }
    }

    /**
     * Returns true only when str has at least one digit, at least one letter, and nothing but
     * ASCII letters and digits. The loop's Character checks accept any Unicode letter or digit, so
     * the regex is what rejects everything else. Examples: "abc123" gives true; "abcdef" gives
     * false because it has no digit; "abc 12" fails the regex because of the space; "密码12" sets
     * isLetter but fails the regex. An empty string gives false, and null throws
     * NullPointerException at str.length().
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && str.matches(regex);
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    /**
     * Passes every activity result on to UMShareAPI after the base handling. The Umeng SDK relies
     * on this to finish authorisations that return through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
