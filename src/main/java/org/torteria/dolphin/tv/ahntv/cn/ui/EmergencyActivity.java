/*
 * Shows the rescue detail layout with no header colour set, and makes the back view act like the
 * system back button.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class EmergencyActivity extends BaseActivity {
    private ImageView back;
    private TextView tvShare;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_rescue_detial;
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected void initData() {
        // Views are looked up by id here rather than bound, so they are found only after the
        // layout is set.
        back = findViewById(R.id.back);
        tvShare = findViewById(R.id.tv_share);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
