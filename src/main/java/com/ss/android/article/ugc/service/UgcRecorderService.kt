package com.ss.android.article.ugc.service

import android.content.Context
import com.ss.android.article.ugc.bean.UgcVERecordParams
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Opens the video editor's recorder (take a photo or a video) for a post.
 */
interface UgcRecorderService {
    fun startRecorder(context: Context, params: UgcVERecordParams, eventParams: EventParams)
}
