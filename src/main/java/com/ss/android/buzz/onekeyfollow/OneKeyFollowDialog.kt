package com.ss.android.buzz.onekeyfollow

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.follow.service.FollowDialogPresenter
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.ss.android.application.subscribe.SubscribeListener
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.invite.InviterModel
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.config.ShowRules
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The one-key follow dialog: lists the suggested users (OneKeyFollowAdapter, one checkbox each)
 * and follows the checked ones at once through the subscribe manager's fetchSources. A follow that
 * succeeds posts OneKeyFollowUtils, which the follow feed reloads on. Shown as a layer: its layer
 * type (getShowCount) needs a served layer config like every other layer.
 */
class OneKeyFollowDialog : BaseDialogFragment(), FollowDialogPresenter {
    private var users: List<BuzzUser> = emptyList()

    private var dialogType: DialogType? = null

    private var followButton: Button? = null

    private var config: ShowRules = DialogConfig()

    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    // Like the other UG dialogs: shown only through a served layer config.
    class DialogConfig : ShowRules {
        override fun isEnabled() = false
        override fun isRepeatable() = false
        override fun getMaxShowNumber() = 1
        override fun getDelayShowInterval() = 0
    }

    override fun showDialog(followInfo: List<BuzzUser>, clickFrom: DialogType) {
        users = followInfo
        dialogType = clickFrom
    }

    override fun getLayoutId(): Int = R.layout.one_key_follow_dialog

    override fun setupViews(view: View) {
        if (dialogType == DialogType.INVITER) {
            InviterModel.inviterDialogShowed.setValue(true)
        }
        val adapter = MultiTypeAdapter(users)
        adapter.register(BuzzUser::class.java, OneKeyFollowAdapter(eventParams, { checkFollowButton() }, { _, _ -> }))
        view.findViewById<RecyclerView>(R.id.one_key_follow_list)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        followButton = view.findViewById(R.id.one_key_follow_button)
        followButton?.setOnClickListener { follow() }
        checkFollowButton()
    }

    /** The follow button is on while at least one user is checked. */
    private fun checkFollowButton() {
        followButton?.isEnabled = users.any { it.isFollowed() }
    }

    private fun follow() {
        val ids = users.filter { it.isFollowed() }.map { it.id.toString() }
        SubscribeServiceHolder.INSTANCE.account.fetchSources(ids, object : SubscribeListener.SubscribeResultCallback {
            override fun onStart() {
            }

            override fun onResult(success: Boolean, sourceId: Long, subscribed: Boolean) {
                if (success) EventBus.getDefault().post(OneKeyFollowUtils())
            }
        })
        dismiss()
    }

    // After the fragment is dismissed, the layer leaves the scheduler.
    override fun dismiss() {
        super.dismiss()
        onShowFailed()
    }

    // Layer's default bodies, written out: Kotlin hands them on to no class through the Java
    // FollowDialogPresenter.
    override fun onShow() {
        showThen {}
    }

    override fun showThen(action: () -> Unit) {
        val manager = LayerPathTracker.fragmentManager ?: return onShowFailed()
        show(manager, getLayerName())
        action()
    }

    override fun onShowFailed() {
        LayerScheduler.removeViewAsync(this, true)
    }

    private var pageNames: List<String> = listOf("PopularFeedFragment")

    override fun onGranted(): List<String> = pageNames

    override fun onDenied(permissions: List<String>) {
        pageNames = permissions
    }

    override fun getLayerName(): String = "OneKeyFollowDialog"

    override fun isValid(): Boolean = true

    override fun getShowCount(): Int = 12

    override fun isCurrent(): Boolean = true

    override fun isAllowed(): Boolean = false
}
