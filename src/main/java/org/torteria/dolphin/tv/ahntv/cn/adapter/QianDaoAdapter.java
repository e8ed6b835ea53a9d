/*
 * Shows a list of PassportOrderBean.DataBean records as rows of item_qiandao, each with the
 * record's aname and inputtime text. getView keeps the two text views in a ViewHolder tag.
 * notifyDataSetChanged(list, isElimination) edits the caller's list before asking the list view to
 * redraw.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.PassportOrderBean;

public class QianDaoAdapter extends BaseAdapter {

    private List<PassportOrderBean.DataBean> mList;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public QianDaoAdapter(Context context, List<PassportOrderBean.DataBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing; getItem and getView are only called for
        // positions below this count.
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
            // Inflated without a parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_qiandao, null);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvBuyTime = convertView.findViewById(R.id.tv_buy_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never keeps an earlier record's
        // values.
        holder.tvType.setText(mList.get(position).getAname());
        holder.tvBuyTime.setText(mList.get(position).getInputtime());
        return convertView;
    }

    /**
     * Replaces the items when isElimination is true, and appends otherwise. The list given to the
     * constructor is kept, not copied, so it changes in place. Null or empty input adds nothing,
     * but a clear is still shown.
     */
    public void notifyDataSetChanged(List<PassportOrderBean.DataBean> list, boolean isElimination) {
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
     * Holds the row's two text views and is kept in the row's tag.
     */
    class ViewHolder {
        private TextView tvType;

        private TextView tvBuyTime;

    }
}
