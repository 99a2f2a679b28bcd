// Stand-in for the Aliyun log SDK's CompletedCallback, under the name its caller uses.
package com.aliyun.sls.android.sdk.j.j;

import com.aliyun.sls.android.sdk.LogException;

public interface a_2<T1, T2> {

    /** onFailure */
    void a(T1 request, LogException exception);

    /** onSuccess */
    void b(T1 request, T2 result);
}
