/*
 * Connects the mine service to app-level providers and opens articles. Local PGC articles open
 * through the UGC navigator and announce the selection on the default EventBus. Any other article
 * triggers a background repost-sign request.
 */
package com.bytedance.i18n.business.mine

import android.app.Activity
import android.content.Context
import com.bytedance.i18n.business.mine.service.MineLocaleService
import com.bytedance.i18n.business.mine.service.MineProfileNavigator
import com.bytedance.i18n.business.mine.service.MineService
import com.ss.android.application.app.mine.LocaleUpdater
import com.ss.android.application.app.mine.notifications.NotificationSettingActivity
import com.ss.android.application.app.nativeprofile.helper.NativeProfileHelper
import com.ss.android.application.app.nativeprofile.navigation.ProfileManager
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.signing.RepostSignParams
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MineServiceImpl : MineService {

  override fun getProfileActivity(): Class<out Activity> {
    return NotificationSettingActivity::class.java
  }

  override fun getSettingsProvider(): MineLocaleService {
    return LocaleUpdater
  }

  override fun getProfileProvider(): MineProfileNavigator{
    return ProfileManager.getInstance()
  }

  override fun openArticle(context: Context, article: Article?) {
    // A null article is ignored, and nothing is opened or sent.
    if (article == null) {
      return
    }

    if (article.isLocalPgc) {
      val itemId = article.mItemId
      // The item is opened first, then ItemSelectEvent is posted with the id as a string and the
      // flag true, and the early return skips the repost path.
      UgcDependencies.locator.get().navigator.openItem(context, itemId, true)
      val eventBusEvent = ItemSelectEvent(itemId.toString(), true)
      EventBus.getDefault().post(eventBusEvent)
      return
    }

    if (!article.isLocalPgc) {
      val repostSignParams = RepostSignParams()
      repostSignParams.itemId = article.mItemId.toString()
      repostSignParams.isRepost = article.mHasRepost
      // GlobalScope ties the request to no lifecycle, so it runs on the API dispatcher even after
      // the caller's context is gone.
      GlobalScope.launch(ThreadPools.apiDispatcher) {
        NativeProfileHelper.sendRepostSignAndNotify(repostSignParams, article)
      }
    }
  }
}
