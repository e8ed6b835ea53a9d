/*
 * Feeds fragments to a ViewPager straight from a list held by reference, so the list's size and
 * order define the pages.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragment list, in its order.
 */
public class HomeAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public HomeAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, which is the list's size.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
