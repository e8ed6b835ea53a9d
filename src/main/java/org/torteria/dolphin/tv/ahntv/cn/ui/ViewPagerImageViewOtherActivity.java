/*
 * Builds a full-screen ViewPager over the serializable "mList" extra. Each page is a new
 * ImageView, loaded by Picasso from getUrl(item) and closed by a tap. A "current/total" indicator
 * follows page changes. Subclasses change only getUrl, which maps an item to its image url.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

/**
 * Full-screen pictures of the "mList" extra, swiped from the "position" one; a tap closes. Here
 * the list holds the urls; the other viewers override getUrl for their attachment beans.
 */
public class ViewPagerImageViewOtherActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_view_pager_image;
    }

    @Override
    protected void addHeadColor() {
    }

    @Override
    public boolean getFullScreenFlg() {
        // Full screen, with no header colour set.
        return true;
    }

    /**
     * The base viewer expects a list of url strings.
     */
    protected String getUrl(Object item) {
        return (String) item;
    }

    @Override
    protected void initData() {
        // The extras must hold a serializable list under "mList"; the adapter and the indicator
        // both read from it.
        final List<?> list = (List<?>) getIntent().getExtras().getSerializable("mList");
        final TextView indicator = findViewById(R.id.tv_image_indicator);
        ViewPager pager = findViewById(R.id.vp_image);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerImageViewOtherActivity.this);
                Picasso.with(ViewPagerImageViewOtherActivity.this).load(getUrl(list.get(position)))
                        .placeholder(R.drawable.default_img_livehead).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages leaving the kept range are removed, and instantiateItem builds a new
                // ImageView if they return.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third of five pictures shows "3/5".
                indicator.setText((position + 1) + "/" + list.size());
            }
        });
        // "position" is passed as a string and parsed here; a non-numeric value throws.
        int position = Integer.parseInt(getIntent().getExtras().getString("position"));
        pager.setCurrentItem(position);
        // Setting the first page does not report a page change for position 0, so the indicator is
        // filled in directly.
        indicator.setText((position + 1) + "/" + list.size());
    }
}
