// Stand-in for the video engine SDK's seek callback (not on the class path).
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
