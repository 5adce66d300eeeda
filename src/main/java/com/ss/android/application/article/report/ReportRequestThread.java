/*
 * Sends one report to the feedback endpoint and tells the caller through a Handler: message 1034
 * on success, or 1035 with an error code in arg1. The request body holds the selected reason
 * types, optional free text and target ids. It picks user, comment or article fields from
 * reportSource and itemInfo. The shared ReportDataManager lists are cleared after a failure but
 * left alone after a success.
 */
package com.ss.android.application.article.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportRequestThread extends AbsApiThread {
    public final Handler handler;
    public List<ReportItem> reportItems;
    public String content;
    public ItemIdInfo itemInfo;
    public int reportSource; // report who, article report or user report

    /**
     * Holds only the application context, so a passed Activity is not kept by the thread; it is
     * null if no context was given.
     */
    public final Context appContext;

    public ReportRequestThread(Context context, Handler handler, List<ReportItem> reportItems, String content,
                               ItemIdInfo itemInfo, int reportSource) {
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.reportItems = reportItems;
        this.content = content;
        this.itemInfo = itemInfo;
        this.reportSource = reportSource;
    }

    public void run() {
        // Code 17 stays when the response is empty or not an API success, and 18 means no target
        // or no handler. Thrown errors are classified by NetworkUtils2.
        int errorType = 17;
        request:
        {
            try {
                JSONObject requestData = new JSONObject();

                JSONArray reportTypes = new JSONArray();
                // Only selected items are sent: types 1 (selected), 4 (not) and 6 (selected) give
                // [1, 6]. With none selected, an empty array is still sent.
                for (ReportItem item : reportItems) {
                    if (item.isSelect) {
                        reportTypes.put(item.type);
                    }
                }
                requestData.put("report_types", reportTypes);

                if (!StringUtils.isEmpty(content)) {
                    requestData.put("report_content", content);
                }

                // 2 marks a user report, the report_type used by
                // ReportDialogManager.openDetailById; any other source needs a positive group id.
                if (reportSource == 2) {
                    requestData.put("report_user_id", itemInfo.mItemId);
                    requestData.put("aggr_type", itemInfo.mAggrType);
                    requestData.put("target_type", "source_info");
                } else if (itemInfo != null && itemInfo.mGroupId > 0) {
                    requestData.put("group_id", itemInfo.mGroupId);
                    requestData.put("item_id", itemInfo.mItemId);
                    requestData.put("aggr_type", itemInfo.mAggrType);

                    // A positive comment id makes this a comment report while still sending the
                    // group and item ids.
                    if (itemInfo.mCommentId > 0) {
                        requestData.put("comment_id", itemInfo.mCommentId);
                        requestData.put("target_type", "comment");
                    } else {
                        requestData.put("target_type", "article");
                    }
                } else {
                    errorType = 18;
                    // Leaves the labeled block, skipping the network call, and goes straight to
                    // the failure message.
                    break request;
                }

                String requestResult = ServiceRegistry
                        .getFirstOrNull(HttpClientApi.class)
                        .postBody(ApiEndpoints.feedbackReportUrl, requestData.toString());
                if (!StringUtils.isEmpty(requestResult)) {
                    JSONObject requestResultObj = new JSONObject(requestResult);
                    if (isApiSuccess(requestResultObj)) {
                        // With no handler, a success is still treated as a failure with code 18,
                        // so the lists below get cleared.
                        if (handler != null) {
                            handler.sendEmptyMessage(1034);
                            return;
                        }
                        errorType = 18;
                    }
                }
            } catch (Throwable e) {
                errorType = NetworkUtils2.classifyError(appContext, e);
            }
        }
        // report failure and drop the temporary selection
        if (handler != null) {
            Message msg = handler.obtainMessage(1035);
            msg.arg1 = errorType;
            handler.sendMessage(msg);
        }
        // Runs on every non-success path, so the next dialog starts with no leftover selection.
        ReportDataManager.getInstance().clearLists();
    }
}
