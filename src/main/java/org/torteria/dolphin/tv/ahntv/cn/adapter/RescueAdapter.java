/*
 * Feeds a list view with eight rows of item_rescue. getCount is fixed at 8 whatever mList holds.
 * getView inflates the row's views and keeps them in a ViewHolder tag without setting any content,
 * so each row shows the layout as inflated. notifyDataSetChanged(list, isElimination) edits the
 * constructor's list in place.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class RescueAdapter extends BaseAdapter {

    private List<String> mList;
    private List<String> mImageList = new ArrayList<>();
    private TrafficImaViewAdapter trafficImaViewAdapter;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public RescueAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Fixed at eight rows, independent of mList's size.
        return 8;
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
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes in item_rescue are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.item_rescue, null);
            holder.tvPush = convertView.findViewById(R.id.tv_push);
            holder.imgPush = convertView.findViewById(R.id.img_push);
            holder.tvPushContent = convertView.findViewById(R.id.tv_push_content);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * Clears the list when isElimination is true, then appends a non-empty list. Only the
     * non-empty case reaches notifyDataSetChanged, and getCount stays 8 either way.
     */
    public void notifyDataSetChanged(List<String> list, boolean isElimination) {
        if (isElimination) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            return;
        } else {
            if (mList.contains(list)) {
                mList.remove(list);
            }
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a row's push title, content, image and time views in the row's tag.
     */
    class ViewHolder {

        private TextView tvPush;

        private TextView tvPushContent;

        private ImageView imgPush;

        private TextView tvTime;

    }

}
