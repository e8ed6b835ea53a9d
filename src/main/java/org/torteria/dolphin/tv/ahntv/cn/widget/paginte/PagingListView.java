/*
 * Starts page loads from scroll events. When the last item is visible, more items are expected and
 * no load is running, it sets loading and calls onLoadMoreItems. The caller must then call
 * onFinishLoading, which clears loading and adds or removes the loading footer to match the new
 * hasMoreItems.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its Pagingable for the next page when the end of the list shows, as long as
 * the last onFinishLoading said more items exist.
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private final TextView footer;
    private Pagingable pagingableListener;
    private boolean loading;
    /**
     * Starts false, so no load fires until onFinishLoading(true) has been called at least once.
     */
    private boolean hasMoreItems;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载中...");
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from asking for more, and loading blocks repeated
                // calls while scroll events keep arriving.
                if (hasMoreItems && !loading && pagingableListener != null && total > 0 && first + visible >= total) {
                    loading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void onFinishLoading(boolean hasMoreItems) {
        loading = false;
        // The footer changes only when the flag flips, so repeated calls with the same value never
        // add it twice.
        if (hasMoreItems && !this.hasMoreItems) {
            addFooterView(footer, null, false);
        } else if (!hasMoreItems && this.hasMoreItems) {
            removeFooterView(footer);
        }
        this.hasMoreItems = hasMoreItems;
    }
}
