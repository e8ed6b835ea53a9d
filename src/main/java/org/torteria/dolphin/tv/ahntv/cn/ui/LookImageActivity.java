/*
 * Shows one image, taken from the "imageUrl" intent extra, on a full screen. Picasso scales it to
 * the screen size and shows a placeholder while it loads, and the rl_back button closes the
 * screen.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;

public class LookImageActivity extends BaseActivity {
    /**
     * Package-private so that the binding class can assign it directly.
     */
    @BindView(R.id.iv_image)
    ImageView       iv_image;
    private String                                 imageUrl = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_look_image;
    }

    @Override
    protected void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        int width = ScreenUtils.getScreenWidth(getMyActivity());
        int height = ScreenUtils.getScreenHeight(getMyActivity());
        // Resizing to the screen's width and height with centerInside makes the image fit inside
        // the screen while keeping its aspect ratio; for example, 2000×1000 on a 1080×1920 screen
        // becomes 1080×540. RGB_565 uses 2 bytes per pixel and drops alpha.
        Picasso.with(getMyActivity()).load(imageUrl)
                .placeholder(R.drawable.default_img_livehead)
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .resize(width,height)
                .into(iv_image);
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    public boolean getFullScreenFlg() {
        return true;
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
        }
    }
}
