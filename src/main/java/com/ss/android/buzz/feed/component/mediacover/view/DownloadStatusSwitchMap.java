/*
 * Translates each download status constant into a fixed case number from 1 to 5, so a lookup by
 * ordinal gives the same value even if the enum's constants are reordered.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import com.ss.android.buzz.view.BuzzVideoDownloadView;

public final class DownloadStatusSwitchMap {

    public static final int[] $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS;

    static {
        // The array is sized by values().length, so every constant has a slot; any constant not
        // listed below reads 0. Example: the slot at COMPLETE.ordinal() holds 3.
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS = new int[BuzzVideoDownloadView.DOWNLOADSTAUTS.values().length];
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOADING.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.COMPLETE.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.ERROR.ordinal()] = 4;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.CANCEL.ordinal()] = 5;
    }
}
