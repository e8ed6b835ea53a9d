package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Not a Tencent class: the link of the Tencent IM and COS stand-ins (and GeTui's PushService) to the local server (system property
 * app.server.url): one worker thread for their requests, answers handed to the main thread.
 */
public final class Relay {

    /** A refused or failed request: code is the server's resultCode as a number, -1 when there is none. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tencent-relay");
        t.setDaemon(true);
        return t;
    });

    private Relay() {
    }

    public static void run(Runnable r) {
        WORKER.execute(r);
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** "k1=v1&k2=v2" from alternating keys and values, URL-encoded. */
    public static String form(String... kv) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** GET path?query when body is null, else POST body as contentType; answers the envelope when resultCode is "000". */
    public static JSONObject call(String path, String query, byte[] body, String contentType) throws Fail {
        try {
            String base = System.getProperty("app.server.url", "http://127.0.0.1:8080");
            HttpURLConnection c = (HttpURLConnection) new URL(base + path + (query == null ? "" : "?" + query)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            String code = json.optString("resultCode");
            if (!"000".equals(code)) {
                throw new Fail(code.matches("-?\\d{1,9}") ? Integer.parseInt(code) : -1, json.optString("message"));
            }
            return json;
        } catch (Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Fail(-1, String.valueOf(e));
        }
    }

    /** POST of form parameters. */
    public static JSONObject post(String path, String... kv) throws Fail {
        return call(path, null, form(kv).getBytes(), "application/x-www-form-urlencoded");
    }
}
