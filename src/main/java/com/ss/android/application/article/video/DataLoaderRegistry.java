/*
 * Process-wide registry that installs one DataLoaderListener on TTVideoEngine and keeps the
 * PreloadTarget objects that listener notifies. getInstance creates the registry lazily, register
 * hooks loaderListener into the engine, and addListener and removeListener maintain the list that
 * VideoDataLoaderListener reads on each task progress callback.
 */
package com.ss.android.application.article.video;

import com.ss.android.utils.queue.PreloadTarget;
import com.ss.ttvideoengine.DataLoaderListener;
import com.ss.ttvideoengine.TTVideoEngine;

import java.util.ArrayList;
import java.util.List;

public final class DataLoaderRegistry {
  public static DataLoaderRegistry instance;
  public List<PreloadTarget> listeners = new ArrayList<>();
  public boolean registered;
  public DataLoaderListener loaderListener = new VideoDataLoaderListener();

  public static DataLoaderRegistry getInstance() {
    if (instance == null) {
      instance = new DataLoaderRegistry();
    }
    return instance;
  }

  public final void register() {
    // The flag makes repeated register calls on the same registry install the listener only once.
    if (!registered) {
      TTVideoEngine.setDataLoaderListener(loaderListener);
      registered = true;
    }
  }

  public final void addListener(PreloadTarget listener) {
    // contains compares with equals, so an equal target is stored at most once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public final void removeListener(PreloadTarget listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
}
