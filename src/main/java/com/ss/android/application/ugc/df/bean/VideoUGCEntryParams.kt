package com.ss.android.application.ugc.df.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic
import kotlinx.android.parcel.Parcelize

/**
 * 快照拍摄页面进入拍摄的信息打包参数
 *
 * @param clickBy 入口信息
 * @param buzzTopic 话题信息
 * @param challengeBean 挑战信息
 * @param isUgcChallenge 是否是ugc挑战
 * @param traceId  traceId
 * @param sourcePosition 记录入口
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class VideoUGCEntryParams(val clickBy: String,
                               val buzzTopic: BuzzTopic? = null,
                               val challengeBean: BuzzChallenge? = null,
                               val forceViewFinder: Boolean = false,
                               val isUgcChallenge: Boolean = false,
                               val traceId: String,
                               val sourceImprId: String? = null,
                               val sourcePosition:String? = null,
                               val useVeTakePhoto: Boolean = false,
                               val sendChannel: UploadDoneEvent.UploadDoneSendChannel? = null
                               )
    : Parcelable, IUGCEntryParams
