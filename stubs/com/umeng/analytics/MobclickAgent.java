// Stands in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common): the served classes fail the
// JVM's bytecode verifier (VerifyError) under Robolectric; page statistics are simply not sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
