/*
 * An AdReasonProvider that ignores all its arguments and returns a new empty ArrayList on each
 * call, so callers always get a fresh list and never null.
 */
package com.ss.android.application.article;

import android.content.Context;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;

import java.util.ArrayList;
import java.util.List;

public final class EmptyAdReasonProvider implements AdReasonProvider {
    @Override
    public final List<AdDislikeAndReportReason> getDislikeReasons(Context context, List<AdDislikeAndReportReason> list, List<AdDislikeAndReportReason> list2) {
        return (List) new ArrayList();
    }
}
