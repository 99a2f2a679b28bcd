// Stand-in for the Aliyun log SDK's Log (one log entry), under the names its caller uses.
package com.aliyun.sls.android.sdk.k;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    private final Map<String, String> content = new LinkedHashMap<>();

    /** PutContent */
    public void b(String key, String value) {
        content.put(key, value);
    }

    /** GetContent */
    public Map<String, String> a() {
        return content;
    }
}
