/*
 * Copies two fields out of a payment answer map; a null map or missing keys leave them null, and
 * result is kept as raw text without parsing.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import java.util.Map;

/**
 * The map an Alipay payment answers: resultStatus ("9000" paid) and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
