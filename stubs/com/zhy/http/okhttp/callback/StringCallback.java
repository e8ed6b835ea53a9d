// Stands in for okhttputils' StringCallback (not served here): the callback the app's HttpUtils
// answers on the main thread with the raw body, or with the failure.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
