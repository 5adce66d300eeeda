/*
 * Declares a source of ad dislike reasons, given a Context and two lists of
 * AdDislikeAndReportReason.
 */
package com.ss.android.application.article;

import android.content.Context;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;

import java.util.List;

public interface AdReasonProvider {
    List<AdDislikeAndReportReason> getDislikeReasons(Context context, List<AdDislikeAndReportReason> list, List<AdDislikeAndReportReason> list2);
}
