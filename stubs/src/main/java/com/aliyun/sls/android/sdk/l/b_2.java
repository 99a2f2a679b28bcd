// Stand-in for the Aliyun log SDK's PostLogRequest, under the name its caller uses.
package com.aliyun.sls.android.sdk.l;

public class b_2 {

    public final String project;
    public final String logStore;
    public final com.aliyun.sls.android.sdk.k.b_2 logGroup;

    public b_2(String project, String logStore, com.aliyun.sls.android.sdk.k.b_2 logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
