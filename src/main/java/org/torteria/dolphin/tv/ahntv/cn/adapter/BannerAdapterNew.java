/*
 * Supplies ViewPager pages from a list of BannerBean entries; each page is a new ImageView that is
 * added to the container here and removed again in destroyItem.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;

/**
 * Endless home banner: page i shows banner i % size; a tap opens its link like the single banner
 * does.
 */
public class BannerAdapterNew extends PagerAdapter {

    private Activity mContext;
    /**
     * Kept by reference and must not be empty, because every position is reduced modulo its size.
     */
    private List<HomeHotRecommendBean.BannerBean> mList;

    public BannerAdapterNew(Activity context, List<HomeHotRecommendBean.BannerBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // There is no practical end to swiping, since the pager would need about two billion pages
        // to reach the last one; the real banner comes from the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 7 gives 7 % 3 = 1, which is the second banner.
        final HomeHotRecommendBean.BannerBean bean = mList.get(position % mList.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty cover URL shows the bundled default image and starts no Picasso load.
        if (TextUtils.isEmpty(bean.getCover_image())) {
            imageView.setImageResource(R.drawable.default_img_banner);
        } else {
            Picasso.with(mContext).load(bean.getCover_image()).placeholder(R.drawable.default_img_banner).into(imageView);
        }
        imageView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("url", bean.getLink_url())
                .putExtra("type", "banner")));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
