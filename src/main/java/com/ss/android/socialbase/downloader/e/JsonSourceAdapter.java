/*
 * Presents a RemoteJsonSource as a local JsonSource, with JSON crossing to the remote side as a
 * string. setJson serializes the object, and a receiver such as JsonSourceStub parses it back.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.JsonSource;
import com.ss.android.socialbase.downloader.b.RemoteJsonSource;

import org.json.JSONObject;

public final class JsonSourceAdapter implements JsonSource {
    private final RemoteJsonSource delegate;

    public JsonSourceAdapter(RemoteJsonSource remoteJsonSource) {
        this.delegate = remoteJsonSource;
    }

    @Override
    public final String getJson() {
        try {
            return this.delegate.getJson();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed fetch returns an empty string, not null.
            return "";
        }
    }

    @Override
    public final void setJson(JSONObject jSONObject) {
        // A null object is ignored, so nothing is sent to the remote side.
        if (jSONObject != null) {
            try {
                this.delegate.setJson(jSONObject.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
