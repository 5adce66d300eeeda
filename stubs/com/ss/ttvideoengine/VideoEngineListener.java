// Stand-in for the video engine SDK's listener (not on the class path): what the engine tells its
// owner about one playback.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onRenderStart(TTVideoEngine engine);

    void onCompletion(TTVideoEngine engine);

    void onError(Error error);

    void onVideoStatusException(int status);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onPlaybackStateChanged(TTVideoEngine engine, int state);

    void onLoadStateChanged(TTVideoEngine engine, int state);

    void onStreamChanged(TTVideoEngine engine, int type);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);
}
