/*
 * Combines a pull-to-refresh header and a load-more footer with one listener. Moving a finger down
 * at the top grows the header; releasing it past triggerHeight sets refreshing, holds the header
 * at that height and calls onRefresh until stopRefresh runs. The footer is added in the first
 * setAdapter and starts a load on a tap or when scrolling reaches the end, until stopLoadMore
 * runs. The refreshing and loading flags stop each callback from repeating and stop a load from
 * starting during a refresh.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header that grows while pulled from the top) and load more
 * (a footer, loading when it is clicked or scrolled into view).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    /**
     * 60 dp in pixels, e.g. 90 at density 1.5. The header must pass this height to refresh, and
     * the footer gets a quarter of it as top and bottom padding.
     */
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad = true;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    /**
     * The last scroll state, so onScroll starts a load only while the list is being scrolled, not
     * on layout passes.
     */
    private int scrollState;
    /**
     * -1 means no gesture is being tracked; the next event then becomes the reference point.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerTime = new TextView(context);
        header.addView(headerHint);
        header.addView(headerTime);
        LinearLayout headerBox = new LinearLayout(context);
        // The header starts at zero height inside a wrapper, so it stays hidden until pulled; the
        // wrapper is what is added as the header view.
        headerBox.addView(header, LayoutParams.MATCH_PARENT, 0);
        // Not selectable, so taps on the header do not reach item click listeners.
        addHeaderView(headerBox, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, triggerHeight / 4, 0, triggerHeight / 4);
        footer.setText("查看更多");
        footer.setOnClickListener(v -> startLoadMore());
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // On older platforms a footer must be added before the first setAdapter; the flag keeps it
        // from being added a second time.
        if (!footerAdded) {
            footerAdded = true;
            LinearLayout box = new LinearLayout(getContext());
            box.addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addFooterView(box, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable) {
            // Disabling also collapses a partly pulled header, but a refresh that is already
            // running goes on.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // Only the footer text is hidden while its wrapper stays, and startLoadMore checks
        // pullLoad as well.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped to 0, because values such as -1 would be read as
        // MATCH_PARENT.
        header.getLayoutParams().height = Math.max(height, 0);
        header.requestLayout();
    }

    private void startLoadMore() {
        if (pullLoad && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The height before this event; the hint below compares this older value, not the new
        // height.
        int height = header.getLayoutParams().height;
        if (ev.getAction() == MotionEvent.ACTION_DOWN || lastY == -1) {
            lastY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Acts only at the top of the list, when the header is already open or the finger
            // moves down, so moving up shrinks an open header. The 1.8 damping means a 90 px pull
            // adds 50 px of height.
            if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                setHeaderHeight(height + (int) (dy / 1.8f));
                headerHint.setText(height > triggerHeight ? "松开刷新数据" : "下拉刷新");
                // Keeps the list pinned at its first row while the header grows.
                setSelection(0);
            }
        } else if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            // UP, CANCEL and any other action end the gesture and reset the reference point.
            lastY = -1;
            if (!refreshing && height > 0) {
                // With 60 dp at density 1.5 the threshold is 90 px: a release at 100 px refreshes
                // and snaps the header to 90, while a release at 80 px collapses it.
                if (pullRefresh && height > triggerHeight && listener != null) {
                    refreshing = true;
                    headerHint.setText("正在刷新...");
                    setHeaderHeight(triggerHeight);
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll event at the end of the list, and the loading flag in
        // startLoadMore blocks repeats. totalItemCount includes the header and the footer.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
