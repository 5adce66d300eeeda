package com.bytedance.i18n.business.subscribe

import com.bytedance.i18n.business.subscribe.service.SubscribeService
import com.ss.android.application.article.startup.FollowManager
import com.ss.android.application.subscribe.SubscribeListener

class SubscribeServiceImpl : SubscribeService {
    override fun getAccount(): SubscribeListener {
        // Every call returns whatever FollowManager.getInstance() gives; nothing is created
        // here.
        return FollowManager.getInstance()
    }
}
