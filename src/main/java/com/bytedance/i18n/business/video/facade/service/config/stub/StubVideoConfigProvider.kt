package com.bytedance.i18n.business.video.facade.service.config.stub

import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider
import com.ss.android.application.article.video.api.VideoTaskRepository

// Provider for builds without the media downloader: it has no task repository.
class StubVideoConfigProvider : VideoConfigProvider {
    override fun getVideoConfig(): VideoTaskRepository? = null
}
