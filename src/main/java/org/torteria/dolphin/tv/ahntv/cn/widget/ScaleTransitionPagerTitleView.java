/*
 * Tab title for a MagicIndicator navigator that keeps the parent's colour transition when a tab is
 * entered or left, and renders the text bold in both cases. It also stores a minimum scale, 0.75
 * by default, exposed through a getter and a setter.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * 进入时候的回调
     * @param index
     * @param totalCount
     * @param enterPercent
     * @param leftToRight
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);    // 实现颜色渐变
        setTypeface(Typeface.DEFAULT,Typeface.BOLD);
    }

    /**
     * 离开的时候回调
     * @param index
     * @param totalCount
     * @param leavePercent
     * @param leftToRight
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);    // 实现颜色渐变
        // Bold is applied again on leave as well as on enter, so every title stays bold whichever
        // way the transition runs.
        setTypeface(Typeface.DEFAULT,Typeface.BOLD);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
