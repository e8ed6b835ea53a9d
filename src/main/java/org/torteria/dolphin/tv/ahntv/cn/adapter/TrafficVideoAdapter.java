/*
 * Grid adapter for one traffic report's video attachments. Each cell shows the attachment's cover
 * image via Picasso, with a placeholder while it loads. A tap starts VodActivity with that cover
 * and the attachment URL as the play address. The list is the report item's own attachment list.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;

public class TrafficVideoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mList;

    public TrafficVideoAdapter(Context mContext, List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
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
        // The cell is inflated once and its ImageView is cached through setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_traffic_video, null);
            holder.imgBg = convertView.findViewById(R.id.img_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The cover image is what is shown, not the video URL; if the request throws, the
            // default image is shown fitted instead.
            Picasso.with(mContext).load(mList.get(position).getCover_image()).placeholder(R.drawable.default_img_post).into(holder.imgBg);
        } catch (Exception e) {
            Picasso.with(mContext).load(R.drawable.default_img_post).fit().into(holder.imgBg);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VodActivity receives the cover under "cover_img" and the stream URL under
                // "play_url"; the position is captured fresh on each bind.
                mContext.startActivity(new Intent(mContext, VodActivity.class).putExtra("cover_img",mList.get(position).getCover_image()).putExtra("play_url",mList.get(position).getAttachment_url()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imgBg;
    }


    /**
     * With isRefresh, the list is cleared first. Null or empty input then only redraws the grid.
     */
    public void notifyDataSetChanged(List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> list, boolean isRefresh) {
        if (isRefresh) {
            // This clears the parent report's attachment list too, since it is the same object.
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mList.contains(list)) mList.remove(list);
        // New attachments are appended with no duplicate check.
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
