/*
 * Shows the account screen, with a back button and three entries that open the binding, password
 * and receipt-address screens. initData looks up each view and makes this activity its click
 * listener, so every tap reaches onClick, which switches on the view id. The stored IS_PASSWORD
 * value is read twice: once here to choose the password entry's label, and again on each tap to
 * pass to ChangePassActivity.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

public class AccountNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvBangding;
    private TextView tvChangePassword;
    private TextView tvAdress;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_account_number;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // setSystemUiVisibility replaces the whole flag set on the decor view, so this leaves only
        // the light-status-bar flag, which asks for dark status bar icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tvBangding = findViewById(R.id.tv_bangding);
        tvBangding.setOnClickListener(this);
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvChangePassword.setOnClickListener(this);
        tvAdress = findViewById(R.id.tv_adress);
        tvAdress.setOnClickListener(this);
        //true代表有密码，false代表无密码
        if ("true".equals(SharedPreferenceUtil.getInfoFromShared(SPConstans.IS_PASSWORD))) {
            tvChangePassword.setText("修改密码");
        } else {
            tvChangePassword.setText("设置密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_bangding:
                startActivity(AccountBindingActivity.class);
                break;
            case R.id.tv_change_password:
                // The extra is the raw stored string read at tap time, not the label shown, so
                // ChangePassActivity receives "true" or whatever else is stored, possibly null.
                startActivity(new Intent(this, ChangePassActivity.class).putExtra("type", SharedPreferenceUtil.getInfoFromShared(SPConstans.IS_PASSWORD)));
                break;
            case R.id.tv_adress:
                startActivity(ReceiptAddressActivity.class);
                break;
        }
    }
}
