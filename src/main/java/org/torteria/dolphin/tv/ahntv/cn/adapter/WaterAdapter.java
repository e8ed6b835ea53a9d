/*
 * Backs a RecyclerView with one ImageView per GankItemBean: onCreateViewHolder builds a bare view
 * in code, and onBindViewHolder loads the item's url into it with Picasso.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.bean.GankItemBean;

/**
 * Staggered "water wall" of GankItemBean pictures, each at its own height.
 */
public class WaterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<GankItemBean> mList;

    public WaterAdapter(Activity context, List<GankItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // The view takes the full width and wraps its height; together with adjustViewBounds
        // below, each image's own aspect ratio sets the height of its cell.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(4, 4, 4, 4);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the ImageView.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs again each time a view is recycled, so the image always comes from the item now at
        // this position.
        Picasso.with(mContext).load(mList.get(position).url).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
