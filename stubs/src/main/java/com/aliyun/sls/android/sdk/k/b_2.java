// Stand-in for the Aliyun log SDK's LogGroup, under the names its caller uses.
package com.aliyun.sls.android.sdk.k;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {

    private final List<a_2> logs = new ArrayList<>();

    /** PutLog */
    public void b(a_2 log) {
        logs.add(log);
    }

    /** The group as the log service's JSON: {"__logs__": [{key: value, ...}, ...]}. */
    public String toJson() {
        List<Object> contents = new ArrayList<>();
        for (a_2 log : logs) {
            contents.add(log.a());
        }
        return new Gson().toJson(Collections.singletonMap("__logs__", contents));
    }
}
