/*
 * DataLoaderListener that DataLoaderRegistry.register hands to TTVideoEngine. Only onTaskProgress
 * acts: it reads the registry's target list and, for progress reports of task type 2, tells every
 * registered PreloadTarget that the item with the report's key finished. The other callbacks
 * return null or false, or do nothing.
 */
package com.ss.android.application.article.video;

import com.ss.android.utils.queue.PreloadTarget;
import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.DataLoaderListener;
import com.ss.ttvideoengine.Resolution;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class VideoDataLoaderListener implements DataLoaderListener {
  @Override
  public final String getCheckSumInfo(String s) {
    return null;
  }

  @Override
  public final boolean loadLibrary(String pluginName) {
    return false;
  }

  @Override
  public final String apiStringForFetchVideoModel(Map<String, String> optionMap, String vid, Resolution resolution) {
    return null;
  }

  @Override
  public final String authStringForFetchVideoModel(String vid, Resolution resolution) {
    return null;
  }

  @Override
  public final void dataLoaderError(String key, int error, com.ss.ttvideoengine.utils.Error errorObject) {
  }

  @Override
  public final void onNotify(int taskReason, long taskID, long playerID, String taskKey) {
  }

  @Override
  public final void onLogInfo(int verbose, String tag, JSONObject object) {
  }

  @Override
  public final void onNotifyCDNLog(JSONObject object) {
  }

  @Override
  public final void onNotifyCDNLog(com.ss.ttvideoengine.utils.CdnLog log) {
  }

  @Override
  public final void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo dataLoaderTaskProgressInfo) {
    // Goes through the singleton, so this also creates the registry if it does not exist yet.
    List<PreloadTarget> mCacheList = DataLoaderRegistry.getInstance().listeners;
    if (dataLoaderTaskProgressInfo == null || mCacheList == null) {
      return;
    }

    // Reports of any other task type are ignored.
    switch (dataLoaderTaskProgressInfo.mTaskType) {
      case 2: {
        // The registry's ArrayList is iterated directly, so onItemFinished must not add or remove
        // targets, or the loop throws ConcurrentModificationException.
        for (PreloadTarget l : mCacheList) {
          l.onItemFinished(dataLoaderTaskProgressInfo.mKey);
        }
        break;
      }
    }
  }
}
