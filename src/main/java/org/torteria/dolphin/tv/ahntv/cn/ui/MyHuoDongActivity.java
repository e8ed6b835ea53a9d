/*
 * Shows a list screen of activity entries with a back button and a button that opens the prize
 * screen. initData sets dark status-bar icons and attaches an adapter that shares the activity's
 * mList. Each row is inflated from my_huodong_item and recycled through a view holder. Clicks on
 * both buttons arrive at onViewClick, which switches on the view id.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class MyHuoDongActivity extends BaseActivity {
    @BindView(R.id.listView)
    PagingListView mListView;
    HuoDongAdatper mAdapter;
    ArrayList<MyActivity> mList = new ArrayList<>();

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }


    @Override
    protected void initData() {
        // setSystemUiVisibility replaces the whole flag set with only the light-status-bar flag,
        // which draws dark status-bar icons over a light header.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The adapter keeps a reference to mList itself, not a copy, so anything added to mList
        // shows after notifyDataSetChanged.
        mAdapter = new HuoDongAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.rl_back, R.id.bt_jiangping})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.bt_jiangping:
                System.out.println("bt_jiangping");
                startActivity(MyPrizeActivity.class);
                break;
        }
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_huodong;
    }


    private class HuoDongAdatper extends BaseAdapter {
        private ArrayList<MyActivity> mList;
        private Context context;

        public HuoDongAdatper(ArrayList<MyActivity> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }


        public ArrayList<MyActivity> getList() {
            return mList;
        }


        @Override
        public int getCount() {
            return 15;
        }


        @Override
        public MyActivity getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated with parent
            // supplying layout params but not attached, because the ListView adds rows itself. A
            // holder is stored in its tag, and recycled rows get their holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_huodong_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

        class ViewHolder {

        }
    }

}
