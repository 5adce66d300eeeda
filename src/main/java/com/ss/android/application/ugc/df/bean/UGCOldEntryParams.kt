package com.ss.android.application.ugc.df.bean

import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzTopic
import kotlinx.android.parcel.Parcelize

/**
 * 快照拍摄页面进入拍摄的信息打包参数
 *
 * @param ugcType 拍摄页面类型
 * @param clickBy 入口信息
 * @param buzzTopic 话题信息
 * @param traceId  traceId
 */
@Parcelize
data class UGCOldEntryParams(val ugcType: UgcType,
                             val clickBy: String,
                             val buzzTopic: BuzzTopic?,
                             val traceId: String,
                             val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
                             )
    : Parcelable
