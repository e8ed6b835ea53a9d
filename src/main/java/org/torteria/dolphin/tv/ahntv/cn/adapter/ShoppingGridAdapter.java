/*
 * Serves grid cells, one per string in the list, each inflated from the shopping grid item layout.
 * Cell views are found once and cached in a holder kept in the view's tag. getView only inflates
 * or reuses a cell and attaches a click listener. The list is kept by reference and is changed in
 * place by notifyDataSetChanged(list, isRefresh). ShoppingListAdapter builds this adapter over its
 * own list, so both adapters see the same entries.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;

public class ShoppingGridAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String> mList;

    //构造函数
    public ShoppingGridAdapter(Context context,List<String> list) {
        super();
        this.mContext= context;
        mLayoutInflater= LayoutInflater.from(this.mContext);
        mList=list;

    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. getItem and notifyDataSetChanged still need a non-null
        // list.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw string at that position and throws for an index at or past the list
        // size.
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Child lookups happen only on first inflation. A recycled cell reuses the holder stored
        // in its tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= mLayoutInflater.inflate(R.layout.item_shopp_grid, null);
            viewHolder.shoppImg= convertView.findViewById(R.id.shopp_img);
            viewHolder.shoppName= convertView.findViewById(R.id.shopp_name);
            viewHolder.shoppAttribute= convertView.findViewById(R.id.shopp_attribute);
            viewHolder.shoppPrice= convertView.findViewById(R.id.shopp_price);
            viewHolder.imgShoppCar= convertView.findViewById(R.id.img_shopp_car);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
         // A new listener is set on every bind, replacing the one left from the view's previous
         // position.
         convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }


    //实体类
    class ViewHolder {

        private ImageView shoppImg;//商品图
        private TextView shoppName;          //商品名称
        private TextView shoppAttribute;       //商品属性
        private TextView shoppPrice;      //商品价格
        private ImageView imgShoppCar;      //购物车

    }

    /**
     * 下拉刷新的情况数据
     *
     * @param list 要添加的数据
     * @param isRefresh true:情况之前的数据，false:不情况之前的数据
     */
    public void notifyDataSetChanged(List<String> list, boolean isRefresh) {
        // Clearing comes before the empty check, so isRefresh set with a null or empty list empties
        // the grid, which is still told so.
        if (isRefresh) {
            // Because the list is shared, clearing here also empties the list seen by the caller
            // and by ShoppingListAdapter.
            this.mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mList.contains(list)) {
            mList.remove(list);
        }
        // New entries are appended, so with isRefresh false, [a] plus [b] gives [a, b].
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
