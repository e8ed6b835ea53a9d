/*
 * ScrollView that reports its vertical scroll offset to one registered listener each time the
 * scroll position changes.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyChangeScrollView extends ScrollView {

    public MyChangeScrollView(Context context) {
        // Both shorter constructors chain to the three-argument one, passing null attributes and a
        // default style attribute of 0.
        this(context,null);
    }

    public MyChangeScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }


    private OnScrollListener onScrollListener;

    public MyChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置滚动接口
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, only ScrollView handles the change. t is the new vertical offset,
        // so the listener receives an absolute position, not a delta.
        if(onScrollListener!=null){
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener{
        /**
         * 回调方法， 返回MyChangeScrollView滑动的Y方向距离
         * @param scrollY
         */
        public void onScroll(int scrollY);
    }

}
