/*
 * Supplies the candidate streams a StreamSelector chooses from.
 */
package com.ss.android.application.article.video.selection;

import java.util.List;

public interface StreamList {
    List<? extends StreamInfo> getStreams();
}
