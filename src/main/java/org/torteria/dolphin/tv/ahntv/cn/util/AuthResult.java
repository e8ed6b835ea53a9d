/*
 * Pulls two fields out of an authorisation answer map; the result string is split on "&" and each
 * pair is checked for the result_code prefix.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import java.util.Map;

/**
 * The map an Alipay authorisation answers: resultStatus ("9000" done) and, inside result
 * ("k=v&k=v"), result_code ("200" granted).
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    /**
     * A null map leaves both fields null, and a missing result leaves resultCode null. If
     * result_code appears twice, the last one wins. removeBrackets strips every double quote, so
     * result_code="200" gives 200.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
