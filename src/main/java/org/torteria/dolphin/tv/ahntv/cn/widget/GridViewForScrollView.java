/*
 * GridView that measures its full height, so it can sit inside a ScrollView and show every row
 * instead of scrolling on its own.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {

        public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        public GridViewForScrollView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
                // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE>>2 is the largest
                // size it can carry; with AT_MOST the grid grows tall enough to fit every row.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
        }

}
