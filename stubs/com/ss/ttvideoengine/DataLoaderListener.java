// Stand-in for the video engine SDK's data loader listener (not on the class path): the callbacks
// the engine's data loader makes to the app.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.CdnLog;
import com.ss.ttvideoengine.utils.Error;

import java.util.Map;

import org.json.JSONObject;

public interface DataLoaderListener {
    String getCheckSumInfo(String key);

    boolean loadLibrary(String pluginName);

    String apiStringForFetchVideoModel(Map<String, String> optionMap, String vid, Resolution resolution);

    String authStringForFetchVideoModel(String vid, Resolution resolution);

    void dataLoaderError(String key, int error, Error errorObject);

    void onNotify(int taskReason, long taskID, long playerID, String taskKey);

    void onLogInfo(int verbose, String tag, JSONObject object);

    void onNotifyCDNLog(JSONObject object);

    void onNotifyCDNLog(CdnLog log);

    void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo info);
}
