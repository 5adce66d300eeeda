// Stand-in for ByteGlide's request stage listener API (ByteGlide is not served; Glide 4.11 has no
// such hook, so nothing calls these here): one listener follows one request through its stages.
package com.bytedance.glide.statistics;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import java.util.Map;

public interface RequestStageListener {
    void onRequestStart(Object model, Target<?> target);

    void onStageStart(String stageName);

    void onStageSuccess(String stageName);

    void onStageFailed(String stageName);

    void onStageCancelled(String stageName);

    void onStageExtra(String stageName, Map<String, Object> extraInfo);

    void onRequestFailed(GlideException e);

    void onRequestSuccess();

    void onRequestCancelled();

    /** Makes the listeners of one request. */
    interface Provider {
        java.util.List<RequestStageListener> createListeners();
    }
}
