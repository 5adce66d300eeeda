/*
 * Keeps process-wide report state in one lazily created instance: lists of ReportItem reasons, a
 * reason source, and pending free text. The dialog manager and the request thread reset this state
 * through clearLists. toTypeIds turns a list of items into the numeric type ids that get sent.
 */
package com.ss.android.application.article.report;

import com.ss.android.application.app.core.AppController;

import com.ss.android.application.app.settings.report.model.ReportReasonList;

import java.util.ArrayList;
import java.util.List;

public final class ReportDataManager {
    /**
     * Created on the first getInstance call; later calls return the same object unless this field
     * is replaced.
     */
    public static ReportDataManager instance;

    public AppController appCore;
    public List<ReportItem> articleList, commentList, userList,
            groupList, sourceList, itemList;
    public List<ReportItem> typeList;
    public List<ReportItem> tempList;
    public String pendingContent = null;
    /** Where the dialog takes its article, comment and user reasons from. */
    public ReportReasonList reasonSource = new ReportReasonList();

    public ReportDataManager() {
        appCore = AppController.getInstance();
        articleList = new ArrayList<>();
        commentList = new ArrayList<>();
        userList = new ArrayList<>();
        groupList = new ArrayList<>();
        sourceList = new ArrayList<>();
        itemList = new ArrayList<>();
        typeList = new ArrayList<>();
        tempList = new ArrayList<>();
    }

    public static ReportDataManager getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new ReportDataManager();
        return instance;
    }

    /**
     * Empties seven of the eight lists, leaving tempList as it is, and drops pendingContent.
     */
    public final void clearLists() {
        sourceList.clear();
        groupList.clear();
        articleList.clear();
        itemList.clear();
        commentList.clear();
        typeList.clear();
        userList.clear();
        pendingContent = null;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it copies each
     * item's type in order and keeps duplicates, so items with types 3, 3 and 7 give [3, 3, 7].
     */
    public static List<Integer> toTypeIds(List<ReportItem> reportList) {
        List<Integer> ids;
        if (reportList != null && reportList.size() > 0) {
            ids = new ArrayList<>();
            for (ReportItem item : reportList) {
                ids.add(item.type);
            }

            return ids;
        }

        return null;
    }
}
