/*
 * Second step of the password flow: the user types a new password twice, and after local checks it
 * is posted with the phone number to the reset endpoint. The phone and type extras read in
 * initData drive both the request and the messages: type "true" means modify, "login" means
 * forgot, and anything else means first-time set. The text watchers only toggle the eye icons, and
 * each eye tap flips its field between hidden and visible text. On a "000" reply the activity
 * marks a password as set in shared preferences, posts a ChangePassWordBean event and finishes.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.ChangePassWordBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

/**
 *          设置/更改密码
 */

public class ChangePass1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    /**
     * Phone number whose password is reset, taken from the launching intent. It is sent as given
     * and is not checked in this class.
     */
    private String phone;
    /**
     * Mode string from the intent. It is compared with equals against literals, so a null value
     * falls into the set-password branch.
     */
    private String type;

    private EditText dtNewPwd;
    private EditText dtSureNewPwd;
    private ImageView imgShawPwd;
    private ImageView imgShawPwd1;
    private TextView tvSure;
    private TextView tvTitle;
    /**
     * Holds the last reply parsed in changePwd, and is reset to null when the body is not valid
     * JSON.
     */
    BaseBean mBaseBean;
    private BaseBean mBean;



    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_password1;
    }

    @Override
    protected void initData() {
        tvTitle = findViewById(R.id.tv_title);
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");

        // Asks for dark status bar icons. This call replaces every other system UI flag on the
        // decor view with this single one.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        dtNewPwd = findViewById(R.id.dt_new_pwd);
        dtSureNewPwd = findViewById(R.id.dt_sure_new_pwd);
        imgShawPwd = findViewById(R.id.img_shaw_pwd);
        imgShawPwd.setOnClickListener(this);
        imgShawPwd1 = findViewById(R.id.img_shaw_pwd1);
        imgShawPwd1.setOnClickListener(this);

        dtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The eye icon is shown only while the field has text, so it disappears again once
                // the field is cleared.
                if (!TextUtils.isEmpty(charSequence)) {
                    imgShawPwd.setVisibility(View.VISIBLE);

                } else {
                    imgShawPwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dtSureNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    imgShawPwd1.setVisibility(View.VISIBLE);
                } else {
                    imgShawPwd1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if("true".equals(type)){
            tvTitle.setText("修改密码");
        }else if("login".equals(type)){
            tvTitle.setText("忘记密码");
        }else{
            tvTitle.setText("设置密码");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;

            case R.id.img_shaw_pwd:
                // Flips between visible and hidden. If the current type is exactly
                // TEXT|VISIBLE_PASSWORD, it becomes TEXT|PASSWORD; any other value becomes
                // TEXT|VISIBLE_PASSWORD.
                dtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | (dtNewPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                break;

            case R.id.img_shaw_pwd1:
                dtSureNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | (dtSureNewPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                break;

            case R.id.tv_sure:
                // The checks run in a fixed order and stop at the first failure with a toast: new
                // password empty, shorter than 6, confirmation empty, confirmation shorter than 6,
                // mismatch, and then the letter-and-digit rule. changePwd is called only when
                // every check passes. Example: "abc12" stops at the length check, while "abcdef"
                // typed twice reaches isLetterDigit and fails there.
                if(!TextUtils.isEmpty(dtNewPwd.getText())){
                    if(dtNewPwd.getText().length()<6){
                        ToastUtils.showShort("密码最少6位");
                    }else{
                        if(!TextUtils.isEmpty(dtSureNewPwd.getText())){
                            if(dtSureNewPwd.getText().length()<6){
                                ToastUtils.showShort("密码最少6位");
                            }else{
                                if(!dtNewPwd.getText().toString().equals(dtSureNewPwd.getText().toString())){
                                    ToastUtils.showShort("两次密码不一致");
                                }else{
                                    if (isLetterDigit(dtNewPwd.getText().toString())) {
                                        changePwd(phone,dtNewPwd.getText().toString());
                                    } else {
                                        ToastUtils.showShort("密码必须由数字和字母组成");
                                    }
                                }
                            }
                        }else{
                            ToastUtils.showShort("新密码不能为空");
                        }

                    }

                }else{
                    ToastUtils.showShort("新密码不能为空");
                }

                break;
        }
    }

    //修改密码
    public void changePwd(String phone,String password){
        // Sends the phone and the new password to the reset endpoint with the token header. Parsed
        // replies are handled in onResponse, and request failures in onError.
        HttpUtils.build(this).load("/login/login/resetPassword").param("phone",phone)
                    .param("password",password).headerToken()
                    .postString(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("设置密码失败："+e);
                            e.printStackTrace();
                            if("true".equals(type)){
                                ToastUtils.showShort("密码修改失败");
                            }else{
                                ToastUtils.showShort("密码设置失败");
                            }

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("设置密码结果："+response);
                            try {
                                mBaseBean=new Gson().fromJson(response,BaseBean.class);
                            } catch (JsonSyntaxException e) {
                                mBaseBean=null;
                            }
                            // A body that is not JSON or has no resultCode is routed through
                            // onError, with the body as the exception message. The user therefore
                            // sees the same failure toast as for a network error.
                            if(mBaseBean==null||mBaseBean.resultCode==null){
                                onError(null,new Exception(response),id);
                            }else if(mBaseBean.resultCode.equals("000")){
                                if("true".equals(type)){
                                    ToastUtils.showShort("密码修改成功");

                                }else{
                                    ToastUtils.showShort("密码设置成功");
                                    // Only the set and forgot modes (type not "true") call
                                    // addpoints with "11".
                                    LoginManager.getInstance().addpoints(ChangePass1Activity.this,"11");
                                }

                                // Both the preference flag and the event are set before finish, so
                                // screens that read IS_PASSWORD or listen for ChangePassWordBean
                                // see the change.
                                SharedPreferenceUtil.setInfoToShared(SPConstans.IS_PASSWORD, "true");
                                EventBus.getDefault().post(new ChangePassWordBean());

                                finish();
                            }else{
                                ToastUtils.showShort(mBaseBean.message);
                            }
                        }
                    });

    }



    /**
     * 判断是否同时包含数字和字母
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
        // Each character sets at most one flag. Characters that are neither a digit nor a letter
        // are skipped here and rejected later by the regex.
        for (int i = 0; i < str.length(); i++) { // 循环遍历字符串
            if (Character.isDigit(str.charAt(i))) { // 用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) { // 用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // The regex limits the whole string to ASCII letters and digits. Examples: "abc123" gives
        // true; "abcdef" has no digit and gives false; "abc12!" has both but fails the regex. An
        // empty string gives false because both flags stay false.
        return isDigit && isLetter && str.matches("^[a-zA-Z0-9]+$");
    }
}
