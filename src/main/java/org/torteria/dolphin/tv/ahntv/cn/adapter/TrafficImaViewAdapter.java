/*
 * Grid adapter for one traffic report's image attachments. Each cell loads its attachment URL with
 * Picasso, showing a placeholder while it loads. A tap opens ViewPagerImageViewActivity with the
 * tapped index and the whole attachment list, so the viewer can page through every image. The list
 * is the same object held by the parent report item.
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
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity;

public class TrafficImaViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mList;

    public TrafficImaViewAdapter(Context mContext, List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        // Stored by reference; TrafficAdapter passes the report's attachment list straight in.
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        // The cell is inflated once and its ImageView is cached through setTag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_traffic_img, null);
            holder.imgBg = convertView.findViewById(R.id.img_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // If building or starting the request throws, the default image is loaded instead,
            // fitted to the view.
            Picasso.with(mContext).load(mList.get(position).getAttachment_url()).placeholder(R.drawable.default_img_post).into(holder.imgBg);
        } catch (Exception e) {
            Picasso.with(mContext).load(R.drawable.default_img_post).fit().into(holder.imgBg);
        }

        // The listener is replaced on every bind so a recycled cell opens the position it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The index travels as a string under "position", so the receiver has to parse it.
                bundle.putString("position",position + "");
                // The cast needs the runtime list to be Serializable; a list that is not throws
                // ClassCastException on tap.
                bundle.putSerializable("mList",(Serializable) mList);
                intent.putExtras(bundle);
                intent.setClass(mContext,ViewPagerImageViewActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imgBg;
    }


    /**
     * With isRefresh, the list shared with the parent item is cleared. Null or empty input then
     * only redraws the grid.
     */
    public void notifyDataSetChanged(List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mList.contains(list)) mList.remove(list);
        // Items are appended without removing earlier copies.
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
