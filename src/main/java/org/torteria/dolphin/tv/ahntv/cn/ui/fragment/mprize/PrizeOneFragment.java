package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mprize;

import android.os.Bundle;
import android.view.View;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

/**
 * First prize tab. No prize list exists anywhere (no endpoint, the activities screen has none
 * either), so it shows the empty view.
 */
public class PrizeOneFragment extends MyBaseFragment {

    PagingListView mListView;

    public static PrizeOneFragment newInstance() {
        return new PrizeOneFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.follow_jiemu_page;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    @Override
    protected void processBusiness() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setEmptyView(view.findViewById(R.id.empty));
    }
}
