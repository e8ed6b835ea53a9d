/*
 * Splits a gift list into pages of eight, one GiftFragment per page, shows them in a ViewPager and
 * draws a row of dots that tracks the current page. newInstance stores the list in the arguments,
 * getNeedArguments copies it into mList, and processBusiness builds the pages, the pager adapter,
 * the dots and a page listener. Changing page clears the global gift selection and every page's
 * check marks, so only a gift on the visible page can stay selected.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.RewardProp;
import org.torteria.dolphin.tv.ahntv.cn.global.GlobalUse;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;

/**
 * 分页显示礼物
 */
public class GiftShowFragment extends MyBaseFragment {

    @BindView(R.id.liear_container_point)
    LinearLayout liear_container_point;
    @BindView(R.id.mPager)
    ViewPager mViewPager;

    /**
     * Page fragments in display order; the pager adapter and the page listener both index into
     * this list.
     */
    ArrayList<Fragment> mGiftFrags = null;
    /**
     * Working copy of the gifts, emptied while pages are built.
     */
    LinkedList<RewardProp> mList;

    @Override
    protected int getLayoutView() {
        return R.layout.gift_show_fragment;
    }

    @Override
    protected void getNeedArguments(Bundle savedInstanceState) {
        // newInstance stores a LinkedList, and the cast relies on that. A copy is taken, so the
        // arguments keep every gift when the view is built again.
        mList = new LinkedList<>((LinkedList<RewardProp>) savedInstanceState.getSerializable("mList"));
        System.out.println("m list size size--:" + mList.size());
    }

    @Override
    protected void processBusiness() {

        // The loops below drain mList, the copy of the arguments' list, with removeFirst. Only the
        // last partial page copies what remains.
        mGiftFrags = new ArrayList<>();

        // 每页8个礼物
        int flg = 0;
        int pageCount;
        // The page count is size/8 rounded up. For 20 gifts, 20 % 8 = 4, so pageCount = 3: two
        // pages of 8 and a last page of 4. For 16 gifts, pageCount = 2 with both pages full. An
        // empty list gives no pages and no dots.
        if (mList.size() % 8 == 0) {
            pageCount = mList.size() / 8;
            flg = 1;
        } else {
            pageCount = mList.size() / 8 + 1;
            flg = 2;
        }

        // flg records which split applies: 1 when every page is full, 2 when the last page is
        // partial.
        if (flg == 1) {
            // Each page removes exactly 8 gifts, so for 16 gifts two pages are built and mList
            // ends empty.
            for (int i = 0; i < pageCount; i++) {
                ArrayList<RewardProp> list = new ArrayList<>();

                for (int m = 0; m < 8; m++) {
                    list.add(mList.removeFirst());
                }

                GiftFragment fragment = GiftFragment.newInstance(list);
                mGiftFrags.add(fragment);
            }
        } else if (flg == 2) {
            // With fewer than 8 gifts, pageCount is 1 and the single page takes the whole list.
            if(pageCount > 1){
                // Fills all pages but the last with 8 gifts each; for 20 gifts this removes 16,
                // leaving 4 in mList.
                for (int i = 0; i < pageCount - 1; i++) {
                    ArrayList<RewardProp> list = new ArrayList<>();
                    for (int m = 0; m < 8; m++) {
                        list.add(mList.removeFirst());
                    }
                    GiftFragment fragment = GiftFragment.newInstance(list);
                    mGiftFrags.add(fragment);
                }

                // The last page copies the 1 to 7 gifts left in mList.
                ArrayList<RewardProp> list = new ArrayList<>();
                list.addAll(mList);
                GiftFragment fragment = GiftFragment.newInstance(list);
                mGiftFrags.add(fragment);
            }else {
                ArrayList<RewardProp> list = new ArrayList<>();
                list.addAll(mList);
                GiftFragment fragment = GiftFragment.newInstance(list);
                mGiftFrags.add(fragment);
            }

        }

        System.out.println("mGiftFrags size--:" + mGiftFrags.size());

        // Child fragment manager, since the page fragments live inside this fragment rather than
        // directly in the activity.
        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(), mGiftFrags);

        // A limit of page count minus one keeps every created page alive, so the page listener can
        // reach each GiftFragment's adapter.
        mViewPager.setOffscreenPageLimit(mGiftFrags.size() - 1);
        mViewPager.setAdapter(pagerAdapter);

        // One 7dp dot per page; the first starts highlighted with small_circle and no margin, the
        // others use small_circle3 with a 9dp left margin. Child index i matches page i, which
        // onPageSelected relies on.
        for (int i = 0; i < mGiftFrags.size(); i++) {
            if (i == 0) {
                int width = DensityUtils.dp2px(getActivity(), 7);
                int height = DensityUtils.dp2px(getActivity(), 7);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(0, 0, 0, 0);
                TextView tv1 = new TextView(getActivity());
                tv1.setGravity(Gravity.CENTER);
                tv1.setLayoutParams(lp);
                tv1.setBackgroundResource(R.drawable.small_circle);
                liear_container_point.addView(tv1);
            } else {
                int width = DensityUtils.dp2px(getActivity(), 7);
                int height = DensityUtils.dp2px(getActivity(), 7);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(DensityUtils.dp2px(getActivity(), 9), 0, 0, 0);
                TextView tv1 = new TextView(getActivity());
                tv1.setGravity(Gravity.CENTER);
                tv1.setLayoutParams(lp);
                tv1.setBackgroundResource(R.drawable.small_circle3);
                liear_container_point.addView(tv1);
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Drops the selection made on the previous page before the check flags are cleared
                // on every page.
                GlobalUse.currentSelect = null;

                // Every entry in mGiftFrags was built above as a GiftFragment, which the cast
                // below depends on.
                for (int i = 0; i < mGiftFrags.size(); i++) {
                    GiftFragment frag = (GiftFragment) mGiftFrags.get(i);
                    frag.setAllNoChoice();
                }

                // Highlights the dot whose index equals the new page and dims the rest; with 3
                // pages, selecting page 2 lights child 2 and dims children 0 and 1.
                TextView tm1 = (TextView) liear_container_point.getChildAt(position);
                tm1.setBackgroundResource(R.drawable.small_circle);
                for (int i = 0; i < liear_container_point.getChildCount(); i++) {
                    if (i != position) {
                        TextView tm2 = (TextView) liear_container_point.getChildAt(i);
                        tm2.setBackgroundResource(R.drawable.small_circle3);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * @return GiftShowFragment
     */
    public synchronized static GiftShowFragment newInstance(LinkedList<RewardProp> mList) {
        GiftShowFragment fragment = new GiftShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mList", mList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 礼物页签adapter
     */
    private class GiftPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the prebuilt fragments; getItem returns them by position instead of creating new
         * ones.
         */
        private ArrayList<Fragment> fragments;

        public GiftPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
