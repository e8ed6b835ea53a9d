package org.torteria.dolphin.tv.ahntv.cn.global;

import org.torteria.dolphin.tv.ahntv.cn.bean.RewardProp;

public class GlobalUse {

    /**
     * Screen density, set by MainActivity.
     */
    public static float density;

    /**
     * The gift selected in the gift popup, null when none.
     */
    public static RewardProp currentSelect;
}
