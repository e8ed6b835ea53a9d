/*
 * Groups constants: the activity request codes for camera and gallery results, and the string
 * settings of the COS account.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

public class AppConstant {

    public static class RequestCode {
        public static final int CODE_CAMERA = 101;
        public static final int CODE_GALLERY = 102;
    }

    /**
     * Tencent COS account of the uploads.
     */
    public static class TencentCloud {
        public static final String APPID = "YOUR_COS_APPID";
        public static final String PERSISTENCEID = "YOUR_COS_PERSISTENCEID";
    }
}
