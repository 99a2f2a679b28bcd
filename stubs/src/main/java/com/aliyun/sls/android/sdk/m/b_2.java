// Stand-in for the Aliyun log SDK's PostLogResult, under the name its caller uses: a post the log
// store took.
package com.aliyun.sls.android.sdk.m;

public class b_2 {
}
