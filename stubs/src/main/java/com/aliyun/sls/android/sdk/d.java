// Stand-in for the Aliyun log SDK's LOGClient, under the names its caller uses. asyncPostLog
// sends the log group as JSON to <endpoint>/logs/<project>/<logStore> (the stub server's log
// store) on a background thread, and calls the callback there with the outcome.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.j.j.a_2;
import com.aliyun.sls.android.sdk.l.b_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class d {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String endpoint;
    private final OkHttpClient client;

    public d(Context context, String endpoint, com.aliyun.sls.android.sdk.j.i.d credentialProvider,
             ClientConfiguration conf) {
        this.endpoint = endpoint.replaceAll("/+$", "");
        this.client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    /** asyncPostLog */
    public void f(b_2 request, a_2<b_2, com.aliyun.sls.android.sdk.m.b_2> callback) {
        executor.execute(() -> {
            Request post = new Request.Builder()
                    .url(endpoint + "/logs/" + request.project + "/" + request.logStore)
                    .post(RequestBody.create(MediaType.parse("application/json"), request.logGroup.toJson()))
                    .build();
            try (Response response = client.newCall(post).execute()) {
                if (response.isSuccessful()) {
                    callback.b(request, new com.aliyun.sls.android.sdk.m.b_2());
                } else {
                    callback.a(request, new LogException("HTTP " + response.code()));
                }
            } catch (Exception e) {
                callback.a(request, new LogException(String.valueOf(e.getMessage())));
            }
        });
    }
}
