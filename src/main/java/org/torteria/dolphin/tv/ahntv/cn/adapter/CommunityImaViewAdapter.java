/*
 * Shows at most three image attachments of a post in recycled cells, and a tap opens
 * ViewPagerImageViewActivity2 with the tapped index. getCount caps the visible cells at three, but
 * the list sent on a tap is the whole list, so the viewer can page through every attachment. The
 * two-argument notifyDataSetChanged changes the caller's list in place.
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
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewActivity2;

public class CommunityImaViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean> mList;
    private LayoutInflater mLayoutInflater;

    public CommunityImaViewAdapter(Context context, List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    /**
     * Example: 5 attachments give 3 cells, 2 give 2, and a null or empty list gives 0.
     */
    @Override
    public int getCount() {
        //最多只显示三张图片
        if (mList == null || mList.size() == 0) {
            return 0;
        } else if (mList.size() >= 3) {
            return 3;
        } else {
            return mList.size();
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
            // Loaded without resize or fit, so Picasso decodes the image at its own size; if
            // building the request throws, the fallback loads the default post image fitted to the
            // view.
            Picasso.with(mContext)
                    .load(mList.get(position).getAttachment_url())
                    .placeholder(R.drawable.default_img_post)//默认背景
                    .into(viewHolder.imgBg);
        } catch (Exception e) {
            Picasso.with(mContext)
                    .load(R.drawable.default_img_post)
                    .fit()
                    .into(viewHolder.imgBg);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要把list和position传回去，然后再新的页面用viewpager显示,跳转到viewpager页面去
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // With 5 attachments, tapping the third cell sends "2" together with all 5 items.
                bundle.putString("position", position + "");
                // The cast requires the caller's list to be a Serializable implementation.
                bundle.putSerializable("mList", (Serializable) mList);
                intent.putExtras(bundle);
                intent.setClass(mContext, ViewPagerImageViewActivity2.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imgBg;
    }

    /**
     * 刷新列表数据
     */
    public void notifyDataSetChanged(List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean> list, boolean isRefresh) {
        // With isRefresh the rows are cleared first. A null or empty list then only redraws, and
        // getCount still caps the display at 3.
        if (isRefresh) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            super.notifyDataSetChanged();
            return;
        }
        // Existing beans equal to incoming ones are removed then appended, so a repeated
        // attachment moves to the end rather than doubling.
        mList.removeAll(list);
        mList.addAll(list);
        super.notifyDataSetChanged();
    }
}
