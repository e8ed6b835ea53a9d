/*
 * Screen with a back button and an XListView that supports pull-to-refresh and load-more, backed
 * by a RescueAdapter over dateList. The activity registers itself as the list's listener, so the
 * list calls onRefresh and onLoadMore on those gestures.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.RescueAdapter;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.GetTimeUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.xlistview.XListView;

public class RescueActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.xListView)
    XListView xListView;
    private List<String> dateList = new ArrayList<>();
    private RescueAdapter mRescueAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_rescue;
    }

    @Override
    protected void addHeadColor() {

    }

    @Override
    protected void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The refresh time shown is taken once, at setup, from GetTimeUtils.
        xListView.setRefreshTime(GetTimeUtils.getTime());
        xListView.setXListViewListener(this);
        // The adapter is given dateList itself, so rows appear by adding to that list and
        // notifying the adapter.
        mRescueAdapter = new RescueAdapter(this, dateList);
        xListView.setAdapter(mRescueAdapter);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
