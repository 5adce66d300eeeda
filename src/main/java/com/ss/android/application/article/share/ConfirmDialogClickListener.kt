/*
 * Positive button of the confirmation dialog: opens the helper's article through
 * MineServiceProvider, then posts an EventTag with the group id as text. The helper's activity and
 * article must be set.
 */
package com.ss.android.application.article.share

import android.content.DialogInterface
import com.bytedance.i18n.business.mine.service.MineServiceProvider
import com.ss.android.buzz.event.EventTag

class ConfirmDialogClickListener(val helper: ArticleActionsHelper) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        MineServiceProvider.openArticle(helper.activity!!, helper.article)
        org.greenrobot.eventbus.EventBus.getDefault().post(EventTag(helper.article!!.mGroupId.toString()))
    }
}
