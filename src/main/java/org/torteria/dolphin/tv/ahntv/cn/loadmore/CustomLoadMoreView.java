package org.torteria.dolphin.tv.ahntv.cn.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import org.torteria.dolphin.tv.ahntv.cn.R;

/**
 * Load-more footer of the detail lists: loading, failed (tap to retry) and end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
