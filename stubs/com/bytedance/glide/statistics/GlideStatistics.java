// Stand-in for ByteGlide's own statistics (not served): its stage listener records nothing.
package com.bytedance.glide.statistics;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import java.util.Map;

public final class GlideStatistics {
    private GlideStatistics() {
    }

    public static class Listener implements RequestStageListener {
        @Override public void onRequestStart(Object model, Target<?> target) { }
        @Override public void onStageStart(String stageName) { }
        @Override public void onStageSuccess(String stageName) { }
        @Override public void onStageFailed(String stageName) { }
        @Override public void onStageCancelled(String stageName) { }
        @Override public void onStageExtra(String stageName, Map<String, Object> extraInfo) { }
        @Override public void onRequestFailed(GlideException e) { }
        @Override public void onRequestSuccess() { }
        @Override public void onRequestCancelled() { }
    }
}
