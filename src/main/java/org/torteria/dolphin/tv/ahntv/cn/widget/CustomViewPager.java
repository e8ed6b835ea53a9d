/*
 * ViewPager that keeps neighbouring pages visible inside its padding and reorders child drawing so
 * the child whose horizontal centre is nearest the pager's centre is drawn last, on top. On the
 * first drawing pass it measures each child's screen distance from the pager's centre, records
 * distance-to-index pairs and sorts the distances. Later passes read from that cache.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    // 子控件中心与本控件中心的距离集合
    private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
    // 存放所有孩子的下标的稀疏数组
    // key:子控件中心与本控件中心的距离
    // 值：孩子的下标
    private SparseArray<Integer> childIndex = new SparseArray<>();

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 不按padding裁剪子控件
        setClipToPadding(false);
        // 关闭如同listview 和gridview水波纹的效果：手指滑动到最后的时候会出现一个水波纹
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // 决定了孩子的绘制顺序:中间的现实为突出显示
    // childCount:孩子的数量
    // drawingPosition:代表当前绘制孩子下标的位置,从0开始
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        /**
         * 需求：距离中间屏幕越近，就越后绘制
         * 思路：
         * 1.获取里面屏幕中心最近的孩子以及下标，绝对值最小的以及下标
         * 确定谁离中心点最近，最后一个绘制
         * 2.删除原有的集合和稀疏数组，因为会累计前一个状态下的集合和稀疏数组
         * 更新理由最近的数据
         * 3.制定一个绘制规则:循环+当前下标
         */
        if (drawingPosition == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();
            // 记住控件在屏幕中点的坐标
            int viewCenterX = getViewCenterX(this);
            int childCenterX = 0;
            int minAbs = 0;
            for (int i = 0; i < childCount; i++) {
                // 获取孩子控件
                // 获取第i个孩子中点坐标
                childCenterX = getViewCenterX(getChildAt(i));
                // abs:绝对值
                minAbs = Math.abs(viewCenterX - childCenterX);
                // 如果当前这个绝对值在未排序的集合中存在
                // 直接往这个集合中存放新的值,有可能就会出现覆盖之前的数据
                // 所以判断一下集合中是否已存在
                if (childIndex.get(minAbs) != null) {
                    // 进行++操作,目的是为了不覆盖前面的变量
                    minAbs += 1;
                }
                // 把绝对值记录到集合中
                childCenterXAbs.add(minAbs);
                // 把绝对值和孩子的数组放在一起，方便获取
                // key:子控件中心与本控件中心的距离--是乱序的
                // value：控件对应的下标
                childIndex.append(minAbs, i);
            }
            // 把存放所有绝对值的集合进行排序---正序
            Collections.sort(childCenterXAbs);

        }
        // 获取对应的孩子的下标，离中心点最近的孩子最后绘制
        // 第几个孩子需要绘制：3 2 1 0
        return childIndex.get(childCenterXAbs.get(childCount - 1 - drawingPosition));

    }

    private int getViewCenterX(View view) {
        // 记录控件在屏幕中的中点位置
        int[] location = new int[2];
        /** location[0]:控制左边在屏幕中的横坐标
         * location[1]:控制上边在屏幕中的纵坐标
         */
        // 一旦调用此方法location数组里边就有值了
        view.getLocationOnScreen(location);// 将坐标放置在数组中
        // Screen x of the left edge plus half the width; for example, left 100 and width 400 give
        // 300.
        return location[0] + view.getWidth() / 2;
    }

}
