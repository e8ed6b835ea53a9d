/*
 * Detail screen that finds its back button and share text by id and makes back act like the system
 * back key.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class RescueDetialActivity extends BaseActivity {

    private ImageView back;
    private TextView tvShare;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_emergency_detial;
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected void initData() {
        // These views are found with findViewById, not bound by annotation, so both ids must exist
        // in activity_emergency_detial or setOnClickListener below fails.
        back = findViewById(R.id.back);
        tvShare = findViewById(R.id.tv_share);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
