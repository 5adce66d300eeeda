/*
 * Opens the report dialog for a user or an article from a single shared instance, keeping a weak
 * reference to the dialog on screen. Each open call first dismisses any live dialog and packs the
 * target into Intent extras. It then builds a ReportDialog from the one-shot flags skipFlag and
 * showInComment plus the hasContent and submitted state, and resets all of these afterwards.
 * onDismiss drops the reference, and flushStatistics sends any queued event and ad report.
 */
package com.ss.android.application.article.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.services.DetailNavigator;
import com.ss.android.application.services.IntentHandler;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.AppUtils;

import java.lang.ref.WeakReference;

public final class ReportDialogManager implements DialogInterface.OnDismissListener, DetailNavigator {
    public static ReportDialogManager instance;
    public boolean hasContent;
    public boolean submitted;
    /**
     * A weak reference, so this long-lived singleton does not keep a dismissed dialog or its
     * Activity reachable; onDismiss also clears it.
     */
    public WeakReference<ReportDialog> dialogRef;
    public BaseEvent2 statEvent;
    public String detailSource;
    public StatisticEventUtils.RtReport pendingAd;
    public BaseEvent pendingEvent;
    public boolean skipFlag;
    public boolean showInComment;

    /**
     * Drops queued statistics without sending them, unlike flushStatistics.
     */
    public void clearPending() {
        this.pendingEvent = null;
        this.pendingAd = null;
    }

    public static ReportDialogManager getInstance() {
        if (instance == null) {
            instance = new ReportDialogManager();
        }

        return instance;
    }

    /**
     * Clears the ReportDataManager lists unless both flags are true, so only a submitted report
     * with content keeps them. For example, hasContent true with submitted false still clears
     * them. Both flags end up false either way.
     */
    private void resetState() {
        /**
         * 如果打开过，但是没有提交，仍然要清除上次的临时选择。
         */
        if (!(hasContent && submitted)) {
            ReportDataManager.getInstance().clearLists();
        }
        submitted = hasContent = false;
    }

    @Override
    public void openUrl(String url) {
        // Only stores the value; the open methods use their own detailSource parameter for the
        // Intent.
        detailSource = url;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Read by the next open call as the dialog's useCommentInfo, then reset to false.
        skipFlag = enabled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogRef != null) {
            dialogRef.clear();
            dialogRef = null;
        }
    }

    /**
     * Sends each queued report that is non-null, then clears both whether or not they were sent.
     */
    public void flushStatistics(Context context) {
        if (pendingEvent != null) {
            EventReporter.report(context, pendingEvent);
        }

        if (pendingAd != null) {
            EventReporter.report(context, pendingAd);
        }

        pendingAd = null;
        pendingEvent = null;
    }

    @Override
    public void openDetailById(Activity activity, long id, String detailSource, IntentHandler resultListener, StatisticsSource event, EventParams modParams) {
        // dismiss a previous dialog that is still alive
        if (dialogRef != null && dialogRef.get() != null) {
            AppUtils.dismissSafely(dialogRef.get());
        }

        Intent intent = new Intent();
        // Value 2 marks a user report, the same value ReportRequestThread checks before sending
        // user fields.
        intent.putExtra("report_type", 2);
        intent.putExtra("detail_source", detailSource);
        intent.putExtra("user_id", id);

        ReportDialog mReportDialog = new ReportDialog(activity, intent, modParams);
        mReportDialog.resultListener = resultListener;
        mReportDialog.detailHelper = event;
        mReportDialog.setOnDismissListener(this);
        mReportDialog.useCommentInfo = skipFlag;
        mReportDialog.showActionBar = showInComment;
        // The dialog reads hasContent and submitted here, before resetState below sets both false,
        // so this order must stay.
        mReportDialog.open(hasContent, submitted);
        this.dialogRef = new WeakReference<>(mReportDialog);

        // Runs after the dialog is built, so the next open starts with cleared flags and no
        // pending statistics.
        resetState();
        this.clearPending();
        this.skipFlag = false;
        this.showInComment = false;
    }

    @Override
    public void openArticle(Activity activity, int reportSource, Article article, String detailSource, IntentHandler resultListener, StatisticsSource detailHelper, EventParams modParams) {
        // dismiss a previous dialog that is still alive
        if (dialogRef != null && dialogRef.get() != null) {
            AppUtils.dismissSafely(dialogRef.get());
        }

        // A null article gives a null Intent, which is still passed to the dialog.
        Intent intent = (article == null) ? null : new Intent();
        if (intent != null) {
            // 0 marks an article report; openDetailById uses 2 for a user.
            int reportType = 0;
            intent.putExtra("report_type", reportType);
            intent.putExtra("media_id", article.mMediaId);
            intent.putExtra("group_id", article.mGroupId);
            intent.putExtra("item_id", article.mItemId);
            intent.putExtra("aggr_type", article.mAggrType);
            intent.putExtra("detail_source", detailSource);
            intent.putExtra("impr_id", article.mImprId);
            intent.putExtra("list_style", article.mListStyle);
        }

        ReportDialog mReportDialog = new ReportDialog(activity, intent, modParams);
        mReportDialog.resultListener = resultListener;
        mReportDialog.detailHelper = detailHelper;
        mReportDialog.setOnDismissListener(this);
        mReportDialog.useCommentInfo = this.skipFlag;
        mReportDialog.showActionBar = showInComment;
        mReportDialog.open(hasContent, submitted);
        this.dialogRef = new WeakReference<>(mReportDialog);

        resetState();
        clearPending();
        this.skipFlag = false;
        this.showInComment = false;
    }
}
