/*
 * Sends analytics events as log groups through a lazily created singleton client from the Aliyun
 * SLS SDK. The constructor builds that client once, with a credential provider, a configuration
 * that includes a Wi-Fi-only network policy, and the app's api_base_url string as endpoint.
 * logEvent fills one log entry with the event, user and session fields, device details and params,
 * writes it to LogUtil as JSON, and passes it to upload, which sends it and only logs the outcome.
 */
package com.soldalin.game.support;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.d;
import com.aliyun.sls.android.sdk.j.j.a_2;
import com.aliyun.sls.android.sdk.k.b_2;
import com.soldalin.game.app.App;
import com.soldalin.game.model.ATST;
import com.soldalin.game.util.AppUtil;
import com.soldalin.game.util.log.LogUtil;

public class LogUploader {

    private static volatile LogUploader instance;

    /**
     * Same api_base_url string resource that QiniuUploader uses as its upload host.
     */
    private String endpoint = App.getInstance().getString(com.soldalin.mlzb.R.string.api_base_url);

    private String project = "YOUR_SLS_PROJECT";

    /**
     * Every event is sent to this one project and log store; both are packed into each request
     * together with the log group.
     */
    private String logStore = "nginx-ingress";

    private d client;

    private LogUploader() {

        com.aliyun.sls.android.sdk.j.i.d credentialProvider = new com.aliyun.sls.android.sdk.j.i.d("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.l(15 * 1000);
        conf.o(15 * 1000);
        conf.m(5);
        conf.n(2);
        conf.j(true);
        conf.k(ClientConfiguration.NetworkPolicy.WIFI_ONLY); // 只允许 Wi-Fi
        client = new d(App.getInstance(), endpoint, credentialProvider, conf);
    }

    public static LogUploader getInstance() {

        if (instance == null) {

            synchronized (LogUploader.class) {

                if (instance == null) {

                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * A failing upload is never reported to the caller: the callback only logs it, and exceptions
     * while building or sending the request are caught and printed.
     */
    private void upload(b_2 logGroup) {

        try {

            com.aliyun.sls.android.sdk.l.b_2 request = new com.aliyun.sls.android.sdk.l.b_2(project, logStore, logGroup);
            client.f(request, new a_2<com.aliyun.sls.android.sdk.l.b_2, com.aliyun.sls.android.sdk.m.b_2>() {

                @Override
                public void a(com.aliyun.sls.android.sdk.l.b_2 request, LogException exception) {

                    // The failure callback logs the exception's message; this code does not retry.
                    LogUtil.log("upload fail: " + exception.getErrorMessage());
                }

                @Override
                public void b(com.aliyun.sls.android.sdk.l.b_2 request, com.aliyun.sls.android.sdk.m.b_2 result) {

                    LogUtil.log("upload success");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logEvent(String event, String eventValue, String params) {

        b_2 group = new b_2();
        com.aliyun.sls.android.sdk.k.a_2 content = new com.aliyun.sls.android.sdk.k.a_2();
        // Keys are short codes; ev is added only when eventValue is non-empty.
        content.b("e", event);
        if (!TextUtils.isEmpty(eventValue)) {

            content.b("ev", eventValue);
        }
        // isLoggedIn needs a stored user with a token; without one, uid, ct, fu and cid all fall
        // back to "0". fu repeats uid.
        content.b("uid", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uuid : "0");
        content.b("ct", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().create_time : "0");
        content.b("fu", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().uuid : "0");
        content.b("cid", UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().cid : "0");
        // With no stored ATST both at and st are left out; an ATST with empty parts sends "0" for
        // each.
        ATST atst = UserSession.getInstance().getAtst();
        if (atst != null) {

            content.b("at", !TextUtils.isEmpty(atst.at) ? atst.at : "0");
            content.b("st", !TextUtils.isEmpty(atst.st) ? atst.st : "0");
        }
        content.b("wxscene", App.CHANNEL);
        content.b("v", AppUtil.getVersionName());
        // Joins manufacturer, model and Android release with "|" into one field.
        content.b("useragent", Build.MANUFACTURER + "|"
                + Build.MODEL + "|"
                + Build.VERSION.RELEASE);
        content.b("gameid", "gnandroid_mlzb");
        content.b("p", params);

        LogUtil.log("log: " + new com.google.gson.Gson().toJson(content.a()));

        // The group holds this single entry, so each logEvent call makes one upload.
        group.b(content);
        upload(group);
    }
}
