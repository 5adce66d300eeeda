package com.ss.android.application.app.settings.report.model;

import com.ss.android.application.app.display.DisplaySettings;
import com.ss.android.application.article.report.ReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons the report dialog offers: the app settings' feed report list
 * (feed_report_list, kept as the display setting report_feed_options); empty until the settings
 * bring one. The app keeps one list, so articles, comments and users are offered the same reasons.
 */
public final class ReportReasonList {
    public static List<ReportItem> getReasons() {
        List<ReportItem> reasons = DisplaySettings.instance.reportFeedOptions.getValue();
        return reasons != null ? reasons : new ArrayList<>();
    }

    public List<ReportItem> getArticleReasons() {
        return getReasons();
    }

    public List<ReportItem> getCommentReasons() {
        return getReasons();
    }

    public List<ReportItem> getUserReasons() {
        return getReasons();
    }
}
