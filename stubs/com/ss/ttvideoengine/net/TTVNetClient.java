// Stand-in for the video engine SDK's network client (not on the class path): the engine fetches
// play info through it; the app hands in its own.
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.util.Map;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject response, Error error);
    }

    public abstract void startTask(String url, CompletionListener listener);

    public abstract void startTask(String url, Map<String, String> params, CompletionListener listener);

    public abstract void cancel();
}
