// Stand-in for the Aliyun log SDK's PlainTextAKSKCredentialProvider, under the name its caller
// uses. The stub log store checks no signature, so the keys are not used.
package com.aliyun.sls.android.sdk.j.i;

public class d {

    public d(String accessKeyId, String accessKeySecret) {
    }
}
