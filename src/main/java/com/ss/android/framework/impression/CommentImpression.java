/*
 * Event parameters tagged comment_impression; the class adds no fields of its own.
 */
package com.ss.android.framework.impression;

import com.ss.android.framework.statistic.event.AbstractEventParams;

public final class CommentImpression extends AbstractEventParams {

    @Override
    final public String getTagName() {
        return "comment_impression";
    }
}
