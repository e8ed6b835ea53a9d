package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/** Stands in for the Tencent IM demo module's login helper: logs the member in at the local server's IM relay. */
public class LoginBusiness {

    public static void loginIm(String identifier, String userSig, TIMCallBack cb) {
        TIMManager.getInstance().login(identifier, userSig, cb);
    }
}
