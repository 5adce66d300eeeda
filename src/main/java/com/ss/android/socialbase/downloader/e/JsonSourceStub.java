/*
 * Publishes a local JsonSource as a RemoteJsonSource stub. getJson forwards unchanged, and setJson
 * turns the incoming string back into a JSONObject before handing it over.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.listener.JsonSource;
import com.ss.android.socialbase.downloader.b.RemoteJsonSource;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSourceStub extends RemoteJsonSource.Stub {
    private final JsonSource delegate;

    @Override
    public final String getJson() throws RemoteException {
        return this.delegate.getJson();
    }

    public JsonSourceStub(JsonSource jsonSource) {
        this.delegate = jsonSource;
    }

    @Override
    public final void setJson(String str) throws RemoteException {
        // Null or empty strings are dropped, and a string that fails to parse is printed and
        // dropped, so the local source only ever receives a parsed JSONObject.
        if (!TextUtils.isEmpty(str)) {
            try {
                this.delegate.setJson(new JSONObject(str));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
