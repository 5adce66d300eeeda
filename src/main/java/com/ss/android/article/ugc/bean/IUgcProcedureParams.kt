package com.ss.android.article.ugc.bean

import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzTopic

/**
 * Parameters handed from one step of the post procedure to the next: the post's trace id, type,
 * topics, event extras, fans-only flag and where it is sent.
 */
interface IUgcProcedureParams : Parcelable {
    val traceId: String
    val ugcType: UgcType
    val topics: List<BuzzTopic>?
    val eventExtras: UgcEventExtras
    val useFans: Int
    val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
}
