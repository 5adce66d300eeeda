/*
 * Holds fixed integer resource ids: one default tab id and an array of four tab ids.
 */
package com.ss.android.application.article.video.view;

public final class ResourceIds {
    public static final int defaultTabId;

    public static final int[] tabIds = new int[] {2131296710, 2131296703, 2131296706, 2131296704};

    static {
        defaultTabId = 2131298555;
    }
}
