// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.monitor;

import android.util.Log;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.JsonSource;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports download statuses and errors to the log and to the task's event source, if any. */
public final class DownloadEventReporter {
    private static final String TAG = "DownloadEventReporter";

    private DownloadEventReporter() {
    }

    public static void report(JsonSource source, DownloadInfo info, BaseException error, int status) {
        JSONObject event = new JSONObject();
        try {
            event.put("status", status);
            if (info != null) {
                event.put("id", info.getId());
                event.put("url", info.url);
                event.put("cur_bytes", info.getCurBytes());
                event.put("total_bytes", info.totalBytes);
            }
            if (error != null) {
                event.put("error_code", error.getErrorCode());
                event.put("error_msg", error.getErrorMessage());
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        Log.i(TAG, event.toString());
        if (source != null) {
            source.setJson(event);
        }
    }

    public static void reportError(JsonSource source, DownloadInfo info, BaseException error, int status) {
        report(source, info, error, status);
    }
}
