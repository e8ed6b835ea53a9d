package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.historyrecord;

/**
 * The posts I browsed (the post text and when), newest first; reloaded after the history is
 * cleared.
 */
public class LiuLanRecordFragment extends PingLunRecordFragment {

    public static LiuLanRecordFragment newInstance() {
        return new LiuLanRecordFragment();
    }

    @Override
    protected String getPath() {
        return "/account/my/viewerLogList";
    }

    public void refreshData() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        currentNumber = "0";
        onLoadMoreItems();
    }
}
