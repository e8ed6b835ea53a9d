/*
 * Shows a list of strings, one row per entry, each built from the search-history item layout with
 * its text taken from the entry. The adapter keeps the caller's list object itself rather than a
 * copy. notifyDataSetChanged(list, isRefresh) changes that same list and then asks the attached
 * view to redraw, and getView reads it by position. The list must be non-null before the adapter
 * is attached.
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

public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String> mList;
    private TrafficImaViewAdapter trafficImaViewAdapter;
    private List<String> mImageList=new ArrayList<String>();
    OnShareClick mOnShareClick;
    //构造函数
    public SearchHistoryAdapter(Context context,List<String> list) {
        super();
        this.mContext= context;
        mLayoutInflater= LayoutInflater.from(this.mContext);
        mList=list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, whereas SearchResultAdapter and ShoppingGridAdapter return
        // 0 in that case.
        return  mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is just the position, so ids shift when entries are inserted or removed ahead
        // of a row.
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Child views are inflated and looked up only when there is no recycled row. The holder is
        // kept in the view's tag so later calls skip findViewById.
        if (convertView==null){
            viewHolder=new ViewHolder();
            // With a null parent, the layout params declared on the item's root are not applied to
            // the row.
            convertView= mLayoutInflater.inflate(R.layout.item_search_history, null);
            viewHolder.tvRoad= convertView.findViewById(R.id.tv_road);
            viewHolder.imgDelete= convertView.findViewById(R.id.img_delete);
            viewHolder.view=convertView.findViewById(R.id.view);


            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the text is rebound on each call, so a recycled row always shows the entry at its
        // current position.
        viewHolder.tvRoad.setText(mList.get(position));

        return convertView;
    }

    public interface OnShareClick{
        public void setShareClick(String id);
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        mOnShareClick = onShareClick;
    }

    //实体类
    class ViewHolder {

        private TextView tvRoad;          //路名
        private ImageView imgDelete;      //删除按钮
        private View view;                //下划线
    }

    /**
     * 下拉刷新的情况数据
     *
     * @param list 要添加的数据
     * @param isRefresh true:情况之前的数据，false:不情况之前的数据
     */
    public void notifyDataSetChanged(List<String> list, boolean isRefresh) {
        // Clearing happens before the empty check. With isRefresh set and a null or empty list, the
        // rows are emptied and the list is told so before returning.
        if (isRefresh) {
            this.mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mList.contains(list)) {
            mList.remove(list);
        }
        // New entries go after whatever is already there. With isRefresh false, for example, [a]
        // plus [b, c] gives [a, b, c].
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
