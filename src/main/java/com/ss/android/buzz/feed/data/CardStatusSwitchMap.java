/*
 * Four ordinal lookup tables turn upload statuses and card statuses into fixed case numbers. One
 * table covers all six UgcUploadStatus constants. The other three each cover a different subset of
 * CardStatus and are each numbered from 1 on their own, so the same constant can map to different
 * numbers depending on the table. Every array is sized by values().length.
 */
package com.ss.android.buzz.feed.data;

import com.ss.android.article.ugc.upload.UgcUploadStatus;

public final class CardStatusSwitchMap {

    /**
     * Covers STOPPED as 1 through WAITING as 6; any upload status not listed reads 0.
     */
    public static final int[] $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus = new int[UgcUploadStatus.values().length];
    /**
     * Sets only TRANSCODING to 1, REVIEWING to 2, REJECTED to 3 and PUBLISHED to 4; every other
     * card status reads 0.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus = new int[ICardState.CardStatus.values().length];
    /**
     * This is the widest card status table, with thirteen constants numbered 1 to 13. REVIEWING
     * reads 10 here but 2 in the table above, so each table must be read with its own numbering.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$ = new int[ICardState.CardStatus.values().length];
    /**
     * Only PUBLISHED (1) and UPLOAD_FINISHED (2) are set; any other status, such as UPLOADING,
     * reads 0.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$$ = new int[ICardState.CardStatus.values().length];

    static {
        // The field initializers run before this block, so all four arrays already exist when
        // their slots are filled.
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.STOPPED.ordinal()] = 1;
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.PUBLISHING.ordinal()] = 3;
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.FINISHED.ordinal()] = 4;
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.DELETED.ordinal()] = 5;
        $SwitchMap$com$ss$android$article$ugc$upload$UgcUploadStatus[UgcUploadStatus.WAITING.ordinal()] = 6;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.TRANSCODING.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.REVIEWING.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.REJECTED.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus[ICardState.CardStatus.PUBLISHED.ordinal()] = 4;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.GET_ARTICLE_FAILED.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_FAILED.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_WAITING.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_DELETED.ordinal()] = 4;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_STOPPED.ordinal()] = 5;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_IN_PROGRESS.ordinal()] = 6;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_BINDING.ordinal()] = 7;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOAD_FINISHED.ordinal()] = 8;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.UPLOADING.ordinal()] = 9;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.REVIEWING.ordinal()] = 10;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.TRANSCODING.ordinal()] = 11;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.REJECTED.ordinal()] = 12;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$[ICardState.CardStatus.PUBLISHED.ordinal()] = 13;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$$[ICardState.CardStatus.PUBLISHED.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$data$ICardState$CardStatus$$[ICardState.CardStatus.UPLOAD_FINISHED.ordinal()] = 2;
    }
}
