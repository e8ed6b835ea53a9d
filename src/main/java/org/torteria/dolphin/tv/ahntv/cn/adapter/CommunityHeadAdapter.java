/*
 * Binds the community anchor list into cells with avatar, name and a follow button. Position 0 is
 * a fixed entry that shows a bundled image and hides the follow button, while other positions load
 * the anchor's logo and a followed or unfollowed icon. Spacer views mark the first and last cells,
 * and a selection marker follows each bean's flag. A tap on follow hands the anchor id and row
 * index to the listener set by setOnFollowClick, and the two-argument notifyDataSetChanged
 * replaces or merges rows in the list shared with the caller.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityBean;

/**
 * 社区好友列表适配器
 */

public class CommunityHeadAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommunityBean.AnchorInfoBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Set through setOnFollowClick; receives the id and index of the tapped follow button.
     */
    OnShareClick mOnShareClick;

    public CommunityHeadAdapter(Context context, List<CommunityBean.AnchorInfoBean> list) {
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
        // A new row is inflated on every call and convertView is ignored, so no holder is kept in
        // a tag and each bind starts from the layout's default state.
        convertView = mLayoutInflater.inflate(R.layout.item_community_head_item, null);
        viewHolder = new ViewHolder();
        viewHolder.imgBg = convertView.findViewById(R.id.img_bg);
        viewHolder.tvName = convertView.findViewById(R.id.tv_name);
        viewHolder.firstView = convertView.findViewById(R.id.view1);
        viewHolder.lastView = convertView.findViewById(R.id.view2);
        viewHolder.selectedView = convertView.findViewById(R.id.view);
        viewHolder.imgFocus = convertView.findViewById(R.id.img_focus);
        viewHolder.linearFocus = convertView.findViewById(R.id.linear_focus);

        // Leading spacer only on the first cell, trailing spacer only on the last; a one-item list
        // shows both.
        if (position == 0) {
            viewHolder.firstView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstView.setVisibility(View.GONE);
        }

        if (position == (mList.size() - 1)) {
            viewHolder.lastView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lastView.setVisibility(View.GONE);
        }


        // The selection marker comes from the bean's flag, so changing the selection means
        // updating the beans and redrawing.
        if (mList.get(position).isIs_select()) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedView.setVisibility(View.GONE);
        }

        // The first cell's picture is the bundled image regardless of its bean's logo.
        if (position == 0) {
            //直接加载资源
            Picasso.with(mContext)
                    .load(R.drawable.img_all_posts)
                    .fit()
                    .into(viewHolder.imgBg);
        } else {
            try {
                Picasso.with(mContext)
                        .load(mList.get(position).getBig_logo())
                        .fit()
                        .placeholder(R.drawable.liveroom_img_me)
                        .into(viewHolder.imgBg);
            } catch (Exception e) {
                Picasso.with(mContext)
                        .load(R.drawable.liveroom_img_me)
                        .fit()
                        .into(viewHolder.imgBg);
            }
        }
        viewHolder.tvName.setText(mList.get(position).getName());

        // The first cell has no follow control; the others pick the focused or unfocused icon from
        // is_follow.
        if (position == 0) {
            viewHolder.linearFocus.setVisibility(View.GONE);
        } else {
            viewHolder.linearFocus.setVisibility(View.VISIBLE);
            if (mList.get(position).isIs_follow()) {
                //是否关注，关注为true，未关注为false。
                viewHolder.imgFocus.setImageResource(R.drawable.community_icon_focused);
            } else {
                viewHolder.imgFocus.setImageResource(R.drawable.community_icon_focus);
            }
        }


        // Set on every row including the first, where the container is GONE and so cannot be
        // tapped.
        viewHolder.linearFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the anchor id and the row index go out as strings.
                mOnShareClick.setShareClick(mList.get(position).getId() + "", position + "");
            }
        });

        return convertView;
    }

    class ViewHolder {
        private CircleImageView imgBg;
        private TextView tvName;
        private View firstView;
        private View lastView;
        private View selectedView;
        private ImageView imgFocus;
        private LinearLayout linearFocus;
    }

    public void setOnFollowClick(OnShareClick onShareClick) {
        this.mOnShareClick = onShareClick;
    }

    /**
     * Callback for the follow button: anchor id and row index, both as strings.
     */
    public interface OnShareClick {
        void setShareClick(String id, String position);
    }

    /**
     * 刷新列表数据
     */
    public void notifyDataSetChanged(List<CommunityBean.AnchorInfoBean> list, boolean isRefresh) {
        // With isRefresh the current rows are cleared first. A null or empty list then only
        // redraws.
        if (isRefresh) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            super.notifyDataSetChanged();
            return;
        }
        // Existing beans equal to incoming ones are removed and then appended, e.g. [X,Y] with
        // [Y,Z] becomes [X,Y,Z].
        mList.removeAll(list);
        mList.addAll(list);
        super.notifyDataSetChanged();
    }
}
