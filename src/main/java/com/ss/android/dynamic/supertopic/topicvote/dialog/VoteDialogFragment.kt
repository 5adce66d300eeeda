/*
 * Shows a dialog filled from the VoteDialogModel set on dialogModel: a title, a description, a
 * rounded background image, a close button and a share row. setupViews binds these views and
 * reports a show event. Tapping the share row fills a share backup config from the model, shares
 * through ActionHelper when WhatsApp is installed, reports a click event, and then always
 * dismisses the dialog. onCreate sets the dialog theme, and onActivityCreated stretches the window
 * to full width.
 */
package com.ss.android.dynamic.supertopic.topicvote.dialog

import com.ss.android.utils.dipToPx

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.supertopic.topicvote.dialog.model.VoteDialogModel
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.EventDefine
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.share.SharableItem
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class VoteDialogFragment : BaseDialogFragment() {
    /**
     * Holds the activity captured in setupViews, so sharing uses that activity even though it runs
     * inside the fragment's scope.
     */
    class ShareClickListener(private val activity: FragmentActivity,
                             private val fragment: VoteDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.run {
                // Qualified so that the captured activity is used, not the fragment's own one
                if (WhatsAppShareHelper.isWhatsAppInstalled(this@ShareClickListener.activity)) {
                    // The fields below are assigned on the object returned by the config's get()
                    // and then passed to share().
                    val backup = BuzzModelConfig.buzzTopicVoteShareBackup.get()
                    val imageList = dialogModel?.shareImg?.urlList
                    // Only the first image URL is used; with a null or empty list, shareImageUrl
                    // keeps whatever value it already had.
                    if ((imageList?.size ?: 0) > 0) {
                        backup.shareImageUrl = imageList?.get(0)?.url
                    }
                    // A null shareContent is still assigned and replaces the existing text.
                    backup.shareText = dialogModel?.shareContent
                    backup.shareSchema = ServiceRegistry.getFirst(ShareTextProvider::class.java).shareTitle
                    // The item's link and schema come from the backup, not from the model's
                    // shareUrl, so the title set just above ends up as the item's last argument.
                    val item = SharableItem("", null,
                            backup.shareLink, null, 0, 0, "",
                            0, backup.shareSchema)
                    item.flag = 0
                    shareManager.share(this@ShareClickListener.activity, item, 3, EventDefine.SharePositionV1.BUZZ_TOPIC_VOTE, eventParamHelper, false, backup, ShareType.TOPIC_VOTE)
                    // A missing topicId is reported as 0.
                    EventReporter.report(BuzzStatEvents.RankingWindowClickEvent("accomplishment", dialogModel?.topicId ?: 0L, "share"))
                }
                // Runs whether or not WhatsApp is installed, so a tap always closes the dialog.
                fragment.dismiss()
            }
        }
    }

    companion object

    var dialogModel: VoteDialogModel? = null
    private val shareManager = ServiceRegistry.getFirst(ActionHelper::class.java)
    /**
     * A fixed URL loaded as the header background in setupViews.
     */
    private val bgImageUrl: String =
            "http://cdn.example/origin/f05dc3bf2e2b00238cfc"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a9)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses dialog?.window, which is null until the dialog exists; MATCH_PARENT width with
        // WRAP_CONTENT height makes a full-width dialog that is as tall as its content.
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setupViews(view: View) {
        dialog?.setCanceledOnTouchOutside(true)
        // The !! throws if the layout has no view with this id.
        view.findViewById<SSImageView>(R.id.dialog_close)!!.setOnClickListener { dismiss() }

        // Without an activity, the title, description and share row stay unbound, but the show
        // event below is still reported.
        activity?.let {
            view.findViewById<SSImageView>(R.id.lottie_view_bg)!!
                    .setIntegerOption(R.drawable.hg)
                    .setTransform(RoundedCornersParams().apply { setCorners(12.dipToPx(it), 12.dipToPx(it), 0F, 0F) })
                    .loadUrl(bgImageUrl)
            view.findViewById<SSTextView>(R.id.check_dialog_title)!!.text = dialogModel?.title
            view.findViewById<SSTextView>(R.id.check_dialog_desc)!!.text = dialogModel?.content
            view.findViewById<LinearLayout>(R.id.share_layout)!!.setOnClickListener(ShareClickListener(it, this))
        }
        EventReporter.report(BuzzStatEvents.RankingWindowShowEvent("accomplishment", dialogModel?.topicId ?: 0L))
    }

    override fun getLayoutId(): Int {
        return R.layout.uq
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
