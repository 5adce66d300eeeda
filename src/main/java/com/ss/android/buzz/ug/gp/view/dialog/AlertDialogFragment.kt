/*
 * Shows a BuzzAlertInfo taken from the fragment arguments, which newInstance sets. It fills in the
 * title, message and two button labels, and reports a show event that carries the alert's extra.
 * The close icon, both buttons and the back key all set dismissedByUser, run handleAction with
 * their own action and id, and then dismiss. handleAction opens the link, reports the choice and
 * notifies the item action listener. The dismiss listener reports "cancel" only when the flag is
 * still false, so a close the user drives is not reported a second time.
 */
package com.ss.android.buzz.ug.gp.view.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.business.guide.service.GuideDialogFactory
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.CommandSender
import com.ss.android.application.services.ItemFactory
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.ug.growthpush.ui.BaseGrowthPushDialog
import com.ss.android.buzz.ug.gp.view.BuzzAlertInfo
import com.ss.android.framework.statistic.tracker.report
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.imagezoom.AutoScaleImageView

class AlertDialogFragment() : BaseGrowthPushDialog() {
    /**
     * Set before every dismiss() in the handled paths, so the dismiss listener can tell them apart
     * from other dismissals.
     */
    private var dismissedByUser = false
    private var alertInfo: BuzzAlertInfo? = null
    /**
     * handleAction in the companion also reaches this reporter.
     */
    private val reporter = AlertEventReporter()
    /**
     * Resolved once for each fragment instance, when the instance is constructed.
     */
    private val itemActionListener =
        ServiceRegistry.getFirst(ItemFactory::class.java).create(BaseApplication.getInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // alertInfo is null if the arguments or the key are missing. Later code reads it only
        // through safe calls, so the view still sets up, with empty actions.
        alertInfo = arguments?.getParcelable<BuzzAlertInfo>(arg_key_name)
        // The elvis operator acts as a statement here, so dismiss() runs only when alertInfo is
        // null.
        alertInfo ?: dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
        * 加载顶部图片
        * */
        requireView().findViewById<AutoScaleImageView>(R.id.top_image_view)
                ?.loadImage("http://p0.image-cdn.example/large/f05e13feff75401556c2.webp")
        // 关闭按钮
        requireView().findViewById<SSImageView>(R.id.rate_dialog_close_icon)
                ?.setOnClickListener {
                    // The flag is set before dismiss() so the dismiss listener sees it as already
                    // true.
                    dismissedByUser = true
                    handleAction(this, alertInfo?.cancelAction, alertInfo?.cancelId)
                    dismiss()
                }
        //主要按钮
        requireView().findViewById<SSTextView>(R.id.rate_dialog_btn)
                ?.setOnClickListener {
                    dismissedByUser = true
                    // The primary button uses the positive_* fields and the secondary button uses
                    // the negative_* fields.
                    handleAction(this, alertInfo?.rightBtAction, alertInfo?.rightBtId)
                    dismiss()
                }
        //次要按钮
        requireView().findViewById<SSTextView>(R.id.rate_dialog_cancel)
                ?.setOnClickListener {
                    dismissedByUser = true
                    handleAction(this, alertInfo?.leftBtAction, alertInfo?.leftBtId)
                    dismiss()
                }

        // 弹窗返回或者关闭的情况下进行行为埋点
        dialog?.setOnDismissListener { dialog ->
            if (!dismissedByUser) {
                // 匹配到对应的点击动作进行埋点
                reporter.reportChoice("cancel", alertInfo?.extra)
            }
        }
        // 回退键的监听
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.let { it.repeatCount == 0 } == true) {
                // Only the first event of a press is handled, because repeatCount is 0. It behaves
                // like the close icon and uses the cancel action and cancel id.
                dismissedByUser = true
                handleAction(this, alertInfo?.cancelAction, alertInfo?.cancelId)
                dismiss()
                // Consuming the key here keeps any default back handling from running as well.
                return@setOnKeyListener true
            }
            // All other keys go on unconsumed.
            false
        }
        //默认不可取消
        setCancelable(false)

        // 将显示的数据更新到弹窗上
        alertInfo?.let {
            // 弹窗标题
            requireView().findViewById<TextView>(R.id.rate_dialog_title)?.text = it.title
            // 弹窗描述文字
            requireView().findViewById<TextView>(R.id.rate_dialog_desc)?.text = it.message
            // 主要按钮文案
            requireView().findViewById<SSTextView>(R.id.rate_dialog_btn)?.text = it.rightBtText
            //次要按钮文案
            requireView().findViewById<SSTextView>(R.id.rate_dialog_cancel)?.text = it.leftBtText
        }
        // 埋点上报对话框显示事件
        BuzzStatEvents.FiveStarWindowShow().apply {
            // extra is merged into the show event only when it is non-null.
            alertInfo?.extra?.let { combineJsonObjectV3(it) }
        }.report()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it, and the fragment attaches it later.
        return inflater.inflate(R.layout.ei, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * newInstance and onCreate must both use this same key.
         */
        private const val arg_key_name = "alert_info"

        /**
         * AlertDialogFragment的创建方法
         */
        fun newInstance(info: BuzzAlertInfo): AlertDialogFragment {
            // The alert goes into arguments rather than into a constructor, so it is still there
            // when the system recreates the fragment.
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(arg_key_name, info)
                }
            }
        }

        /**
         * 统一执行按钮点击时发生的动作
         *
         */
        fun handleAction(fag: AlertDialogFragment, action: String?, itemId: String?) {
            // 链接为空时不跳转
            if (action != null && action.isNotEmpty()) {
                // The base dialog's event parameters are passed on to openUrl.
                val eventParams = fag.eventParams
                // With no context, because the fragment is detached, nothing opens, but reporting
                // below still runs.
                fag.context?.let {
                    // An action with this prefix sets up a guide dialog before its URL is opened.
                    if (action.startsWith("sslocal://gp")) {
                        ServiceRegistry.getFirst(GuideDialogFactory::class.java).createGuideDialog().initGuide(it)
                    }
                    CommandSender.openUrl(action, eventParams, it)
                }
            }
            // This runs even when the action is empty, so every tap reports a choice, using ""
            // when the id is null.
            fag.reporter.reportChoice(itemId ?: "", fag.alertInfo?.extra)
            // Passes the alert id and the id of the tapped button to the item action listener.
            fag.itemActionListener.onCommentAction(19, fag.alertInfo?.id, itemId, null)
        }
    }
}
