package com.ss.android.application.article.share

import android.content.DialogInterface
import com.bytedance.i18n.business.mine.service.MineService
import com.ss.android.buzz.event.EventTag

/**
 * Positive button of the channel 19 dialog. It requires helper.article to be non-null.
 */
class ConfirmDialogClickListener(val helper: ArticleActionsHelper) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        MineService.INSTANCE.openArticle(helper.activity, helper.article)
        org.greenrobot.eventbus.c.a().e(EventTag(helper.article!!.mGroupId.toString()))
    }
}
