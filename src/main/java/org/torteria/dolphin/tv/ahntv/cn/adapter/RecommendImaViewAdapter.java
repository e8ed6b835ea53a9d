/*
 * Shows up to three attachment images of a recommended post, each cell from item_traffic_img with
 * its picture loaded by Picasso. getCount caps the cells at three. Tapping any cell opens
 * ViewPagerImageViewActivity1 with the tapped index and the whole attachment list, including
 * attachments past the third. notifyDataSetChanged(list, isElimination) edits the caller's list in
 * place.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity1;

public class RecommendImaViewAdapter extends BaseAdapter {

    private List<HomeHotRecommendBean.BbsInfoBean.BbsBean.AttachmentBean> mList;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public RecommendImaViewAdapter(Context context, List<HomeHotRecommendBean.BbsInfoBean.BbsBean.AttachmentBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Caps at three: 5 attachments give 3 cells, 2 give 2, and a null or empty list gives
        // none.
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            if (mList.size() >= 3) {
                return 3;
            } else {
                return mList.size();
            }

        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes in item_traffic_img are
            // not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_traffic_img, null);
            holder.imgBg = convertView.findViewById(R.id.img_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            Picasso mPicasso = Picasso.with(mContext);
            // Loaded at its own size without fit(), unlike the fallback; the default image shows
            // until the URL loads.
            mPicasso.load(mList.get(position).getAttachment_url()).placeholder(R.drawable.default_img_post)
                    .into(holder.imgBg);
        } catch (Exception e) {
            // Reached when the load call throws, for example on a rejected path.
            Picasso mPicasso = Picasso.with(mContext);
            mPicasso.load(R.drawable.default_img_post).fit()
                    .into(holder.imgBg);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The index travels as a string under "position".
                bundle.putString("position", "" + position);
                // The cast needs the list object to be Serializable, as ArrayList is; another List
                // type would throw ClassCastException here.
                bundle.putSerializable("mList", (Serializable) mList);
                intent.putExtras(bundle);
                intent.setClass(mContext, ViewPagerImageViewActivity1.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the items when isElimination is true, and appends otherwise, changing the
     * constructor's list in place. Null or empty input only redraws, so a clear still shows.
     */
    public void notifyDataSetChanged(List<HomeHotRecommendBean.BbsInfoBean.BbsBean.AttachmentBean> list, boolean isElimination) {
        if (isElimination) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        } else {
            // Removing items equal to incoming ones first moves them to the end instead of
            // repeating them. With a, b, c and input b, d, the list becomes a, c, b, d.
            mList.removeAll(list);
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {

        /**
         * The only cached view, the cell's image.
         */
        private ImageView imgBg;

    }

}
