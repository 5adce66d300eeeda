package com.bytedance.i18n.business.subscribe

import com.bytedance.i18n.business.subscribe.service.SubscribeService
import com.ss.android.application.article.startup.SubscribeManager
import com.ss.android.application.subscribe.SubscribeListener

class SubscribeServiceImpl : SubscribeService {
    override fun getAccount(): SubscribeListener {
        // Every call returns whatever SubscribeManager.getInstance() gives; nothing is created
        // here.
        return SubscribeManager.getInstance()
    }
}
