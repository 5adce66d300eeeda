package com.ss.android.application.ugc;

import android.app.Activity;

import com.ss.android.buzz.BuzzTopic;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * opener for UGC editor
 */
public interface UgcEditorOpener {
    /**
     *  open editor
     */
    void openEditor(Activity activity, String fromPage, EventParams trackParams,
            BuzzTopic defaultTopic,
            Long defaultGroupId, String defaultAtFriend);

    /**
     * Holds the static helper that fills in default arguments before delegating to openEditor.
     */
    final class EditorOpenDefaults {
        // The topic is taken from the caller only when its mask bit is clear; the last two are passed through.
        public static void openEditorWithDefaults$default(
                UgcEditorOpener openEditorWithDefaults, Activity activity, String fromPage,
                EventParams eventParams, BuzzTopic defaultTopic, Long l, String str, int i,
                Object obj) {
            BuzzTopic defaultTopic2;
            // Mask bit 8 set means the caller omitted defaultTopic, so null is passed instead.
            if ((i & 8) != 0) {
                defaultTopic2 = null;
            } else {
                defaultTopic2 = defaultTopic;
            }
            openEditorWithDefaults.openEditor(activity, fromPage, eventParams, defaultTopic2, l,
                    str);
        }
    }
}
