package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Alipay's payment: there is no payment here, so payV2 always answers unpaid (resultStatus "6001").
 * paid is for tests only (set reflectively); no production code, setting or start writes it.
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "支付未完成");
        return result;
    }
}
