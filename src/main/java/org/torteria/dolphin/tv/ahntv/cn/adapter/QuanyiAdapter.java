/*
 * Shows Passportbean rights as a grid of cells from item_quanyi_grid, each with the right's rname
 * and an image loaded by Picasso. Cells are recycled through a ViewHolder tag. Tapping a cell
 * opens QuanYiDetialActivity with the cell's index. notifyDataSetChanged(list, isElimination)
 * edits the caller's list before a redraw.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.Passportbean;
import org.torteria.dolphin.tv.ahntv.cn.ui.QuanYiDetialActivity;

public class QuanyiAdapter extends BaseAdapter {

    private List<Passportbean.DataBean.RightsBean> mList;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public QuanyiAdapter(Context context, List<Passportbean.DataBean.RightsBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are asked for.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes in item_quanyi_grid are
            // not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_quanyi_grid, null);
            holder.vipImg = convertView.findViewById(R.id.vip_img);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position).getRname());
        try {
            Picasso mPicasso = Picasso.with(mContext);
            // fit() waits until the image view is measured and then scales the picture to its
            // size; the placeholder shows until then.
            mPicasso.load(mList.get(position).getImg()).fit()
                    .placeholder(R.drawable.wode_icon_vip_def)
                    .into(holder.vipImg);
        } catch (Exception e) {
            // When the load call throws, for example on a rejected path, the bundled default icon
            // is shown instead.
            Picasso mPicasso = Picasso.with(mContext);
            mPicasso.load(R.drawable.wode_icon_vip_def).fit()
                    .into(holder.vipImg);
        }

        // The listener is replaced on every bind, so a recycled cell reports its current position
        // rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuanYiDetialActivity.class);
                // Only the int index is sent under "position", not the right itself.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the items when isElimination is true, and appends otherwise, changing the
     * constructor's list in place. Null or empty input adds nothing, but a clear is still shown.
     */
    public void notifyDataSetChanged(List<Passportbean.DataBean.RightsBean> list, boolean isElimination) {
        if (isElimination) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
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
     * Keeps the cell's image and name views in the cell's tag.
     */
    class ViewHolder {

        private ImageView vipImg;

        private TextView tvName;

    }
}
