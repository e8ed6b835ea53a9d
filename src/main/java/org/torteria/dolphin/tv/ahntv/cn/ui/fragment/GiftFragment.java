/*
 * Shows one page of gifts in a grid and tracks a single selected gift. newInstance stores the gift
 * list in the arguments, getNeedArguments reads it back, and processBusiness wraps it in the inner
 * adapter. Tapping a cell clears the check flag on every gift in the list, sets it on the tapped
 * one, publishes it as GlobalUse.currentSelect and redraws; setAllNoChoice clears all flags from
 * outside, as the pager does on a page change.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.RewardProp;
import org.torteria.dolphin.tv.ahntv.cn.global.GlobalUse;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;

/**
 * 送礼物
 */
public class GiftFragment extends MyBaseFragment {
    @BindView(R.id.gridView)
    GridView gridView;
    GiftAdatper mAdapter;
    ArrayList<RewardProp> mList;

    @Override
    protected int getLayoutView() {
        return R.layout.liping_frag;
    }

    @Override
    protected void getNeedArguments(Bundle savedInstanceState) {
        // Unchecked cast: the value under mList is the ArrayList that newInstance stored.
        mList = (ArrayList<RewardProp>) savedInstanceState.getSerializable("mList");
        System.out.println("m list size size--:" + mList.size());
    }

    @Override
    protected void processBusiness() {
        // The adapter holds the same list object as mList, so flags changed by clicks and by
        // setAllNoChoice are seen by both.
        mAdapter = new GiftAdatper(mList, getActivity());
        gridView.setAdapter(mAdapter);
    }

    /**
     * @return GiftFragment
     */
    public synchronized static GiftFragment newInstance(ArrayList<RewardProp> mList) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mList", mList);
        fragment.setArguments(bundle);
        return fragment;
    }


    private class GiftAdatper extends BaseAdapter {
        private ArrayList<RewardProp> mList;
        private Context context;

        public ArrayList<RewardProp> getList() {
            return mList;
        }

        public GiftAdatper(ArrayList<RewardProp> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RewardProp getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates a cell and caches its five child views in a ViewHolder tag only when the
            // grid has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.liping_grid_item, parent, false);

                holder = new ViewHolder();
                holder.tv_jifen = convertView.findViewById(R.id.tv_jifen);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.iv_liwu = convertView.findViewById(R.id.iv_liwu);
                holder.rl_daoju = convertView.findViewById(R.id.rl_daoju);
                holder.linear_click = convertView.findViewById(R.id.linear_click);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RewardProp bean = getItem(position);

            int dtype = bean.getType();
            // Type 1 prices in gold coins and type 2 in diamonds; any other type leaves tv_jifen
            // as it was.
            if (dtype == 1) {

                holder.tv_jifen.setText(bean.getPoints() + "金币");
            } else if (dtype == 2) {
                holder.tv_jifen.setText(bean.getPoints() + "钻石");
            }

            holder.tv_name.setText(bean.getProp_name());
            try {
                // Loads the cover at 150 by 150 pixels, center-cropped, in RGB_565, which uses 2
                // bytes per pixel instead of 4; the placeholder shows until the image arrives, and
                // any exception is printed while the cell is still returned.
                Picasso.with(getActivity())
                        .load(bean.getCover_image())
                        .placeholder(R.drawable.liveroom_img_liwu)
                        .config(Bitmap.Config.RGB_565)
                        .resize(150, 150)
                        .centerCrop()
                        .into(holder.iv_liwu);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The rl_daoju overlay marks the checked gift; recycled views are set either way so no
            // old mark remains.
            if (bean.isNeedCheck()) {
                holder.rl_daoju.setVisibility(View.VISIBLE);
            } else {
                holder.rl_daoju.setVisibility(View.GONE);
            }


            // A new listener is set on each bind so it captures this position's bean. Example:
            // tapping the third gift sets every flag false, sets the third true, stores it as
            // GlobalUse.currentSelect, and the redraw shows the overlay on that cell only.
            holder.linear_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (RewardProp p : mList) {
                        p.setNeedCheck(false);
                    }
                    bean.setNeedCheck(true);
                    GlobalUse.currentSelect = bean;
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }


        class ViewHolder {
            public TextView tv_jifen, tv_name;
            public ImageView iv_liwu;
            public RelativeLayout rl_daoju;
            public LinearLayout linear_click;
        }

    }

    /**
     * Clears every check flag and redraws; it leaves GlobalUse.currentSelect alone, which the
     * pager resets itself.
     */
    public void setAllNoChoice() {
        for (RewardProp p : mList) {
            p.setNeedCheck(false);
        }
        mAdapter.notifyDataSetChanged();
    }
}
