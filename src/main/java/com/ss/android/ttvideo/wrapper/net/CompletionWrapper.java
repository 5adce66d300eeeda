/*
 * Adapts a TTVNetClient.CompletionListener to NetworkClient.ResponseCallback by forwarding each
 * response and error unchanged. When the listener is null, results are dropped without notice.
 */
package com.ss.android.ttvideo.wrapper.net;

import com.ss.ttvideoengine.net.TTVNetClient;

import org.json.JSONObject;

public final class CompletionWrapper implements NetworkClient.ResponseCallback {

    public final TTVNetClient.CompletionListener listener;

    public CompletionWrapper(TTVNetClient.CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(JSONObject response, com.ss.ttvideoengine.utils.Error error) {
        TTVNetClient.CompletionListener listener = this.listener;
        if (listener != null) {
            listener.onCompletion(response, error);
        }
    }
}
