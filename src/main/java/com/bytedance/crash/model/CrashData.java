package com.bytedance.crash.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One crash record as JSON; its header goes under "header". */
public final class CrashData {
    public final JSONObject json;
    /** Path of the log lines saved with the crash, if any. */
    public String logcatSource;
    private CrashHeader header;

    public CrashData() {
        this(new JSONObject());
    }

    public CrashData(JSONObject json) {
        this.json = json;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setHeader(CrashHeader header) {
        this.header = header;
        put("header", header.json);
    }

    public CrashHeader getHeader() {
        return header;
    }
}
