/*
 * Maps each ICardState.CardStatus ordinal to a case number: UPLOADING 1, TRANSCODING 2, REVIEWING
 * 3, PUBLISHED 4, REJECTED 5. The array is sized from values(), so every ordinal is a valid index,
 * and statuses not listed hold 0.
 */
package com.ss.android.buzz.nativeprofile;

import com.ss.android.buzz.feed.data.ICardState;

public final class CardStatusSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus = new int[ICardState.CardStatus.values().length];

    static {
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.UPLOADING.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.TRANSCODING.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.REVIEWING.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.PUBLISHED.ordinal()] = 4;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.REJECTED.ordinal()] = 5;
    }
}
