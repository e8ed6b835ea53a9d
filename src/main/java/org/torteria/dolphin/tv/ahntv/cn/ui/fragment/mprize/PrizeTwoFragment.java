package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mprize;

/**
 * Second prize tab, the same empty list as the first.
 */
public class PrizeTwoFragment extends PrizeOneFragment {

    public static PrizeTwoFragment newInstance() {
        return new PrizeTwoFragment();
    }
}
