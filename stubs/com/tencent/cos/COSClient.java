package com.tencent.cos;

import android.content.Context;

import com.tencent.Relay;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/** Stands in for Tencent COS's client: an upload POSTs the file's bytes to the local server's /cos/upload. */
public class COSClient {

    /**
     * The arguments are ignored here, while Tencent COS's client uses the app id and config to
     * reach its buckets.
     */
    public COSClient(Context context, String appid, COSClientConfig config, String persistenceId) {
    }

    /** Answers the listener on the main thread. */
    public void putObjectAsyn(final PutObjectRequest req) {
        Relay.run(() -> {
            try {
                byte[] bytes = Files.readAllBytes(new File(req.srcPath).toPath());
                JSONObject data = Relay.call("/cos/upload", Relay.form("path", req.cosPath), bytes, "application/octet-stream").getJSONObject("data");
                PutObjectResult r = new PutObjectResult();
                r.code = 0;
                r.msg = "SUCCESS";
                r.source_url = data.optString("source_url");
                r.access_url = data.optString("access_url");
                Relay.onMain(() -> {
                    // Progress is reported once, at full size, just before success; Tencent COS
                    // reports progress as the bytes go out.
                    req.listener.onProgress(req, bytes.length, bytes.length);
                    req.listener.onSuccess(req, r);
                });
            } catch (Exception e) {
                COSResult r = new COSResult();
                r.code = e instanceof Relay.Fail ? ((Relay.Fail) e).code : -1;
                r.msg = e.getMessage();
                Relay.onMain(() -> req.listener.onFailed(req, r));
            }
        });
    }
}
