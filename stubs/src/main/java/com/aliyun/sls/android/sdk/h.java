// Stand-in for the Aliyun log SDK's SLSDatabaseManager, under the name its callers use: keeps the
// application Context the log client uses for its cache.
package com.aliyun.sls.android.sdk;

import android.content.Context;

public class h {

    private static final h INSTANCE = new h();
    private Context context;

    /** getInstance() */
    public static h c() {
        return INSTANCE;
    }

    /** setupDB(context) */
    public void f(Context context) {
        this.context = context.getApplicationContext();
    }
}
