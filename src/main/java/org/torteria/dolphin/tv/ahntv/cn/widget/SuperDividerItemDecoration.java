/*
 * Reserves space after each RecyclerView item and paints it in one colour. The Builder supplies
 * the width (default 1), the orientation (default vertical) and the colour (default 0, which is
 * transparent). getItemOffsets makes the gap and onDraw fills it behind the items.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView divider of a given width and colour after every item: below it when the
 * orientation is vertical (1), to its right otherwise.
 */
public class SuperDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int width;
    private final boolean vertical;
    private final Paint paint = new Paint();

    private SuperDividerItemDecoration(Builder builder) {
        width = builder.width;
        // Any orientation other than RecyclerView.VERTICAL is treated as horizontal.
        vertical = builder.orientation == RecyclerView.VERTICAL;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A vertical list gets width pixels of space below each item and any other list gets it to
        // the right, including after the last item.
        outRect.set(0, 0, vertical ? 0 : width, vertical ? width : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // Drawn from the child's layout bounds, so during item animations the divider does
                // not follow the item's translation.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom(), paint);
            }
        }
    }

    public static class Builder {
        private int width = 1;
        private int orientation = RecyclerView.VERTICAL;
        private int color;

        /**
         * The context is not used.
         */
        public Builder(Context context) {
        }

        public Builder setDividerWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public SuperDividerItemDecoration build() {
            return new SuperDividerItemDecoration(this);
        }
    }
}
