/*
 * One shared OkHttpClient sends every request. Each builder collects a URL, ordered params and
 * headers, then turns them into a Request. GET puts params in the query string, while both POST
 * variants send them as a form body. Blocking calls return the body text or throw. Async calls
 * hand the text or error to a StringCallback on the main looper. A non-2xx status is an error in
 * both paths.
 */
package org.torteria.dolphin.tv.ahntv.cn.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;

/**
 * Request builder: build(context).load(path).param(key, value)...headerToken() then a GET or a
 * form POST, blocking or with the callback on the main thread.
 */
public class HttpUtils {

    /**
     * Shared across all builders so connections and threads are reused; each builder keeps its own
     * per-request state.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * Returns a new builder on each call, so params and headers never carry over between requests.
     */
    public static HttpUtils build(Context context) {
        return new HttpUtils();
    }

    public HttpUtils load(String path) {
        url = ServiceUrlManager.getServiceBaseUrl() + path;
        return this;
    }

    public HttpUtils param(String key, String value) {
        // Null values are dropped. A repeated key replaces the earlier value but keeps its first
        // position in the LinkedHashMap.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public HttpUtils headerToken() {
        // The token is read from preferences when this is called, not when the request is sent.
        headers.put("Authorization", "Bearer " + SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_TOKEN));
        headers.put("Accept", "application/x.httv.v2+json");
        return this;
    }

    public void get(StringCallback callback) {
        enqueue(getRequest(), callback);
    }

    public void post(StringCallback callback) {
        enqueue(postRequest(), callback);
    }

    public void postString(StringCallback callback) {
        enqueue(postRequest(), callback);
    }

    public String getString_Sync() throws IOException {
        return execute(getRequest());
    }

    public String postString_Sync() throws IOException {
        return execute(postRequest());
    }

    private Request getRequest() {
        // HttpUrl.get throws IllegalArgumentException when the assembled URL is not valid http or
        // https.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return request(builder.build().toString()).get().build();
    }

    private Request postRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return request(url).post(body.build()).build();
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    private static String execute(Request request) throws IOException {
        // Closes the response even when body() throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            return body(response);
        }
    }

    private static String body(Response response) throws IOException {
        // Non-2xx responses become an IOException naming the status and the URL, for example "HTTP
        // 404" followed by the request URL.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return response.body().string();
    }

    private static void enqueue(Request request, final StringCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread, so the callback is moved to the main thread; the id
                // passed is always 0.
                onMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, on the background thread, before posting, because the
                    // finally block closes the response and it cannot be read later.
                    String text = body(response);
                    onMain(() -> callback.onResponse(text, 0));
                } catch (IOException e) {
                    onMain(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
