/*
 * Shows a screen with a back button and three text entries, and makes this activity the click
 * listener for all four in initData. onClick handles the back id by calling onBackPressed; other
 * ids pass through the switch with no effect.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class BindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvBangding;
    private TextView tvChangePassword;
    private TextView tvAdress;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bind;
    }

    /**
     * The override adds no head color, while the other screens here call addDefaultHeadColor2.
     */
    @Override
    protected void addHeadColor() {
    }

    @Override
    protected void initData() {
        // findViewById has no null check, so each id must exist in activity_bind or
        // setOnClickListener throws.
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tvBangding = findViewById(R.id.tv_bangding);
        tvBangding.setOnClickListener(this);
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvChangePassword.setOnClickListener(this);
        tvAdress = findViewById(R.id.tv_adress);
        tvAdress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

        }
    }
}
