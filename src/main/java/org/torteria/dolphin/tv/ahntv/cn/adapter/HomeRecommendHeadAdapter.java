/*
 * Binds the home recommendation anchors into recycled cells showing an avatar and a name. Position
 * 0 always shows a bundled image in place of a logo, and spacer views appear only on the first and
 * last cells. Rows are reused through a ViewHolder kept in the view's tag, and the two-argument
 * notifyDataSetChanged replaces or merges rows in the list it shares with the caller.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;

public class HomeRecommendHeadAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read without a null check in getCount, so the constructor must receive
     * a non-null list.
     */
    private List<HomeHotRecommendBean.BbsInfoBean.AnchorBean> mList;
    private LayoutInflater mLayoutInflater;
    OnShareClick mOnShareClick;

    public HomeRecommendHeadAdapter(Context context, List<HomeHotRecommendBean.BbsInfoBean.AnchorBean> mList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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
            convertView = mLayoutInflater.inflate(R.layout.item_home_recommend_head_item, null);
            viewHolder.imgBg = convertView.findViewById(R.id.img_bg);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.firstView = convertView.findViewById(R.id.view1);
            viewHolder.lastView = convertView.findViewById(R.id.view2);
            viewHolder.linear = convertView.findViewById(R.id.linear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both spacer visibilities are set on every bind because a recycled view may come from the
        // first or last position. With 4 anchors, position 0 shows the leading spacer, position 3
        // the trailing one, and positions 1 and 2 neither.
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

        // The first cell's image ignores its bean's logo.
        if (position == 0) {
            //直接加载资源
            Picasso.with(mContext)
                    .load(R.drawable.img_all_posts)
                    .fit()
                    .into(viewHolder.imgBg);
        } else {
            // If building the logo request throws, the default avatar is loaded fitted to the
            // view.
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
        // The name is set for every position, including the first.
        viewHolder.tvName.setText(mList.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        private CircleImageView imgBg;
        private TextView tvName;
        private View firstView;
        private View lastView;
        private LinearLayout linear;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.mOnShareClick = onShareClick;
    }

    /**
     * Callback type taking a position string; a listener for it is stored by setOnShareClick.
     */
    public interface OnShareClick {
        void setShareClick(String position);
    }

    /**
     * 刷新列表数据
     */
    public void notifyDataSetChanged(List<HomeHotRecommendBean.BbsInfoBean.AnchorBean> list, boolean isRefresh) {
        // With isRefresh the rows are cleared first. A null or empty list then only redraws.
        if (isRefresh) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            super.notifyDataSetChanged();
            return;
        }
        // Existing beans equal to incoming ones are removed then appended: [A,B] with [B,C] gives
        // [A,B,C], and without isRefresh this appends to the current rows.
        mList.removeAll(list);
        mList.addAll(list);
        super.notifyDataSetChanged();
    }
}
