/*
 * First step of the password flow: the user enters a phone number, requests an SMS code and
 * submits it for checking. Text watchers restyle the submit and get-code buttons as the two fields
 * fill or empty. Get-code asks CodeManager for a code in the modify-password mode and starts a
 * countdown on the button only after success. Submit validates the code with the server, and on
 * "000" it opens ChangePass1Activity with the same phone and type, then finishes.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Intent;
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

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.VerifyCodeBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.CodeManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.CountDownTimerUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.IsPhoneUtils;

/**
 *          修改密码/忘记密码页面（验证码验证）
 */

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tvTitle;

    private EditText etPhone;
    private ImageView imgCleanPhone;

    private LinearLayout linearCode;
    private EditText etCode;
    private TextView tvGetCode;

    private TextView tvLogin;
    private BaseBean mBean;
    /**
     * Mode passed in by the caller. It sets the title here and is forwarded unchanged to the next
     * step.
     */
    private String type;



    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvTitle = findViewById(R.id.tv_title);
        type = getIntent().getStringExtra("type");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        imgCleanPhone = findViewById(R.id.img_clean_phone);
        imgCleanPhone.setOnClickListener(this);

        linearCode = findViewById(R.id.linear_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvGetCode.setOnClickListener(this);

        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit gets its enabled style only when both phone and code are non-empty. The
                // get-code button is highlighted as soon as any phone text exists, without
                // checking the number's format.
                if (!TextUtils.isEmpty(charSequence)) {
                    if(!TextUtils.isEmpty(etCode.getText())){
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    }else{
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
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
            public void afterTextChanged(Editable editable) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the phone watcher for the code field, so the submit style stays correct
                // whichever field changes last. The get-code button is not restyled here.
                if(!TextUtils.isEmpty(etPhone.getText())){
                    if(!TextUtils.isEmpty(charSequence)){
                        tvLogin.setBackgroundResource(R.drawable.shape_can_login_bg);
                    }else{
                        tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
                    }

                }else{
                    tvLogin.setBackgroundResource(R.drawable.shape_login_bg);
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

            case R.id.img_clean_phone:
                // Clearing the text also fires the phone watcher, which resets both buttons to
                // their empty-field styles.
                etPhone.setText("");
                break;

            case R.id.tv_getCode:
                // The number is checked for emptiness and then for format through IsPhoneUtils
                // before any network call. The same two checks guard submit below.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else {
                    if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts only in onSuccess, so no countdown runs when the
                        // request fails. Its arguments are 60000 and 1000, which read as
                        // milliseconds are 60 s in 1 s steps.
                        CodeManager.getInstance().requestCode(activity, etPhone.getText().toString(), CodeManager.SEND_MESSSAGE_TYPE_MODIFYPWD,new CodeManager.Callback() {
                            @Override
                            public void onSuccess() {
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

            case R.id.tv_login:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShort("请输入手机号");
                } else {
                    if (!IsPhoneUtils.isPhone(etPhone.getText().toString())) {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // The code is only checked for emptiness here. Its length and content are
                        // left to the server.
                        if(TextUtils.isEmpty(etCode.getText().toString())){
                            ToastUtils.showShort("请输入验证码");
                        }else{
                            validateCode(etPhone.getText().toString(),etCode.getText().toString());
                        }

                    }
                }
                break;
        }
    }

    /**
     * Posts the phone and code with the token header. The phone passed on later is this parameter,
     * so editing the field after submitting does not change which number the next screen resets.
     */
    public void validateCode(String phone, String code) {

        HttpUtils.build(this).load("/login/login/validateCode").param("phone", phone)
                .param("code", code).headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the request id is logged. An unparseable body also reaches this
                        // method through onResponse, with the body as the exception message.
                        Logger.i("验证验证码失败：" + id);
                        e.printStackTrace();
                        ToastUtils.showShort("验证验证码失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("验证验证码结果：" + response);
                        VerifyCodeBean mCodeBean;
                        try {
                            mCodeBean = new Gson().fromJson(response, VerifyCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            mCodeBean = null;
                        }
                        // A missing or non-JSON body counts as failure. Only "000" moves forward;
                        // other codes show the server message and keep this screen open.
                        if(mCodeBean==null||mCodeBean.resultCode==null){
                            onError(null,new Exception(response),id);
                        }else if(mCodeBean.resultCode.equals("000")){
                            ToastUtils.showShort("验证验证码成功");
                            // The same phone and type go to ChangePass1Activity, which uses them
                            // for the reset request and its title. Finishing here means pressing
                            // back on that screen skips this one.
                            startActivity(new Intent(ChangePassActivity.this,ChangePass1Activity.class).putExtra("phone",phone).putExtra("type",type));
                            finish();
                        }else{
                            ToastUtils.showShort(mCodeBean.message);
                        }
                    }
                });

    }

}
