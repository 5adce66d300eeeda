/*
 * Holds two ordinal lookup tables for video media covers. One turns a view type into a case number
 * and the other turns a download status into one. Both tables are filled once in the static
 * initializer before any code can read them.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract;
import com.ss.android.buzz.view.BuzzVideoDownloadView;

public final class VideoMediaSwitchMap {

    public static final int[] $SwitchMap$com$ss$android$buzz$feed$component$mediacover$IBuzzVideoMediaContract$ViewType;
    public static final int[] $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS;

    static {
        // DOWN_LOAD_VIEW gives 1 and PLAY_ICON_VIEW gives 2; any other view type reads 0.
        $SwitchMap$com$ss$android$buzz$feed$component$mediacover$IBuzzVideoMediaContract$ViewType = new int[IBuzzVideoMediaContract.ViewType.values().length];
        $SwitchMap$com$ss$android$buzz$feed$component$mediacover$IBuzzVideoMediaContract$ViewType[IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$component$mediacover$IBuzzVideoMediaContract$ViewType[IBuzzVideoMediaContract.ViewType.PLAY_ICON_VIEW.ordinal()] = 2;
        // Uses the same numbering as the standalone download status table, DOWNLOAD as 1 through
        // CANCEL as 5, so the slot at ERROR.ordinal() holds 4.
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS = new int[BuzzVideoDownloadView.DOWNLOADSTAUTS.values().length];
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOADING.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.COMPLETE.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.ERROR.ordinal()] = 4;
        $SwitchMap$com$ss$android$buzz$view$BuzzVideoDownloadView$DOWNLOADSTAUTS[BuzzVideoDownloadView.DOWNLOADSTAUTS.CANCEL.ordinal()] = 5;
    }
}
