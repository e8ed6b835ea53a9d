/*
 * Shows a post's image attachments as 112dp thumbnails and, on a tap, opens
 * ViewPagerImageViewActivity3 with the whole attachment list and the tapped index so the images
 * can be paged there. Cells are recycled through a ViewHolder stored in the view's tag, and the
 * click listener is set again on each bind so a reused cell opens at its current position.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityDetialBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity3;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;

public class CommunityCommentImaViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; a null list gives zero cells. It must be a Serializable List
     * implementation, since the tap handler casts it.
     */
    private List<CommunityDetialBean.BbsInfoBean.AttachmentBean> mList;
    private LayoutInflater mLayoutInflater;

    public CommunityCommentImaViewAdapter(Context context, List<CommunityDetialBean.BbsInfoBean.AttachmentBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_traffic_img, null);
            viewHolder.imgBg = convertView.findViewById(R.id.img_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Converts 112dp into pixels for this screen; resizing to that square with
            // centerInside keeps the whole image within 112dp per side without cropping.
            int px = DensityUtils.dp2px(mContext, 112f);
            // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
            Picasso.with(mContext)
                    .load(mList.get(position).getAttachment_url())
                    .placeholder(R.drawable.default_img_postone)//默认背景
                    .config(Bitmap.Config.RGB_565)
                    .resize(px,px)
                    .centerInside()
                    .into(viewHolder.imgBg);
        } catch (Exception e) {
            // Reached when building the request throws; the default post image is loaded fitted to
            // the view.
            Picasso.with(mContext)
                    .load(R.drawable.default_img_postone)
                    .fit()
                    .into(viewHolder.imgBg);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要把list和position传回去，然后再新的页面用viewpager显示,跳转到viewpager页面去
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The index travels as a string, so the receiving screen must parse "position"
                // back to a number.
                bundle.putString("position", position + "");
                // The cast fails at tap time if the caller's list class does not implement
                // Serializable.
                bundle.putSerializable("mList", (Serializable) mList);
                intent.putExtras(bundle);
                intent.setClass(mContext, ViewPagerImageViewActivity3.class);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    class ViewHolder {
        private ImageView imgBg;
    }

}
