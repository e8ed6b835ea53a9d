/*
 * Always presents a single row holding a grid of the list's entries. On each getView a new
 * ShoppingGridAdapter is built over this adapter's own list and set on the row's grid, so the grid
 * reflects whatever the list holds at that moment. notifyDataSetChanged(list, isRefresh) changes
 * that shared list and triggers a redraw, which rebuilds the grid adapter.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;

public class ShoppingListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String> mList;

    private ShoppingGridAdapter mShoppingGridAdapter;


    //构造函数
    public ShoppingListAdapter(Context context, List<String> list) {
        super();
        this.mContext= context;
        mLayoutInflater= LayoutInflater.from(this.mContext);
        mList=list;
    }

    @Override
    public int getCount() {
        // The count is fixed at one, even for an empty or null list. The inner grid decides how
        // many cells appear.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Only position 0 is ever requested, and that returns the first string. An empty list
        // makes it throw.
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= mLayoutInflater.inflate(R.layout.item_shopp_list, null);
            viewHolder.gridview= convertView.findViewById(R.id.gridview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh grid adapter over the same list object on every bind means no separate refresh
        // of the grid is needed after the list changes.
        mShoppingGridAdapter=new ShoppingGridAdapter(mContext,mList);
        viewHolder.gridview.setAdapter(mShoppingGridAdapter);
        return convertView;
    }


    /**
     * 下拉刷新的情况数据
     *
     * @param list 要添加的数据
     * @param isRefresh true:情况之前的数据，false:不情况之前的数据
     */
    public void notifyDataSetChanged(List<String> list, boolean isRefresh) {
        // Clearing comes before the empty check, so isRefresh with a null or empty list still
        // empties the single row's grid and redraws it.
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
        // Entries are appended after existing ones. The next getView hands the grown list to a new
        // grid adapter.
        mList.addAll(list);
        notifyDataSetChanged();
    }
    //实体类
    class ViewHolder {
        private GridViewForScrollView gridview;
    }
}
