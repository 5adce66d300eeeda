/*
 * Builds a bottom-sheet dialog of actions on another user's profile: block, report, remove
 * follower, set an alias and close. onCreate wires up every action. Block and remove follower need
 * a login and otherwise start the login flow. When confirmed, they dismiss this sheet and run the
 * network call in a coroutine, then show a toast and report events. Report is handed to the
 * ActionListener, which is also told when a block succeeds. Block taps share one EventParams
 * object, taken from the host AbsActivity, and fill in its result, user and login fields before
 * reporting.
 */
package com.ss.android.buzz.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.DeleteEvent
import com.ss.android.buzz.privacy.PrivacyReporter
import com.ss.android.buzz.profile.EditNameDialog
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.more.ProfileMoreNames
import com.ss.android.buzz.profile.more.UserAliasUpdater
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.dialog.BaseDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * mActivity must be an AbsActivity with non-null eventParams, or onCreate throws. The block and
 * remove-follower taps also cast it to AppCompatActivity when no one is logged in.
 */
class ProfileActionDialog(
    private val mActivity: Activity,
    private val themeResId: Int,
    private val profileInfo: BuzzProfile,
    private val mBlockManager: DelegatingBlockService
) : BaseDialog(mActivity, themeResId) {

    /**
     * Inflated in onCreate only if not already set. It is also the view that the close animation
     * moves.
     */
    var sheetView: View? = null

    /**
     * Set true by the close animator's start callback and false at its end. The done button checks
     * it so a second close animation cannot start while one is running.
     */
    var isAnimating = false

    /**
     * When null, the report tap only dismisses the sheet, and a successful block is not passed on.
     */
    var listener: ActionListener? = null

    /**
     * Assigned from the host activity in onCreate, so reading it before onCreate throws.
     */
    lateinit var mEventParamHelper: EventParams

    interface ActionListener {
        fun onBlockSuccess()
        fun onReport()
    }

    private fun dismissSafely() {
        // Only dismiss while the host activity is alive and the dialog is on screen
        if (mActivity.isFinishing || !isShowing) {
            return
        }
        AppUtils.dismissSafely(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sheetView == null) {
            sheetView = layoutInflater.inflate(R.layout.hf, null)
        }
        setContentView(sheetView!!)
        // A host that is not an AbsActivity throws ClassCastException, and a null eventParams
        // throws NullPointerException.
        mEventParamHelper = (mActivity as AbsActivity).eventParams!!
        setCanceledOnTouchOutside(true)
        setOwnerActivity(mActivity)
        // Full width, content height and bottom gravity make the dialog sit as a bottom sheet. The
        // keyboard is kept hidden.
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        findViewById<FrameLayout>(R.id.block_action)!!.setOnClickListener {
            if (UserSessionManager.getInstance().isLoggedIn) {
                val builder = ScreenUtils.createDialogBuilder(context)
                val content = String.format(context.getString(R.string.i5), profileInfo.name)
                builder.setMessage(content)
                builder.setNegativeButton(R.string.wf, null)
                // Confirming dismisses the sheet first, then starts the block call on the fast
                // main dispatcher without waiting for it.
                builder.setPositiveButton(R.string.i6) { _, _ ->
                    dismissSafely()
                    GlobalScope.launch(context.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                        // A missing userId is sent as 0.
                        val response = mBlockManager.updateBlock(
                            context,
                            profileInfo.userId ?: 0,
                            true
                        )
                        val showMsg: String
                        // A null response counts as a failure. Response code 2 picks its own
                        // message; any other failure shows the message formatted with the profile
                        // name.
                        if (response?.isSuccess == true) {
                            showMsg = String.format(context.getString(R.string.id), profileInfo.name)
                            ToastUtils.showText(showMsg, Toast.LENGTH_SHORT)
                            listener?.onBlockSuccess()
                            mEventParamHelper.putString("result", "success", false)
                        } else {
                            showMsg = if (response?.code == 2) {
                                context.getString(R.string.i8)
                            } else {
                                String.format(context.getString(R.string.ic), profileInfo.name)
                            }
                            ToastUtils.showText(showMsg, Toast.LENGTH_SHORT)
                            mEventParamHelper.putString("result", "fail", false)
                        }
                        // Reported after the result field is written, so the result event carries
                        // success or fail.
                        EventReporter.report(
                            BuzzStatEvents.RtBlockResult(mEventParamHelper)
                        )
                    }
                    // Reported right after the launch, without waiting for the block call to
                    // finish.
                    EventReporter.report(
                        BuzzStatEvents.RtBlockConfirmClick(mEventParamHelper)
                    )
                }
                builder.setCancelable(true)
                builder.show()
                // The sheet is dismissed as soon as the confirmation dialog is shown. The later
                // dismissSafely call in the confirm handler then returns early because isShowing
                // is false.
                dismissSafely()
            } else {
                AccountServiceHolder.accountService.startLogin(mActivity as AppCompatActivity, "block") {
                    //ignore
                }
            }
            // Runs on every tap, logged in or not, so RtBlock is also reported when the tap only
            // starts the login flow. login_status is read after startLogin has been called.
            mEventParamHelper.putLong("to_user_id", profileInfo.userId ?: 0)
            val is_nav = if (UserSessionManager.getInstance().isLoggedIn) 1 else 0
            mEventParamHelper.putInt("login_status", is_nav)
            EventReporter.report(
                context,
                BuzzStatEvents.RtBlock(mEventParamHelper)
            )
        }

        findViewById<FrameLayout>(R.id.report_action)!!.setOnClickListener {
            listener?.onReport()
            dismissSafely()
        }

        // The remove-follower row is shown only when the account-private switch is on and
        // profileInfo.isFollowed is true.
        val switchOpened = PrivacyReporter.accountPrivate.value
        if (switchOpened && profileInfo.isFollowed) {
            findViewById<LinearLayout>(R.id.remove_follower_layout)!!.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.remove_follower)!!.setOnClickListener {
                if (UserSessionManager.getInstance().isLoggedIn) {
                    val builder = ScreenUtils.createDialogBuilder(context)
                    builder.setMessage(context.getString(R.string.r2, profileInfo.name))
                    builder.setNegativeButton(R.string.wf, null)
                    builder.setPositiveButton(R.string.at6) { _, _ ->
                        dismissSafely()
                        GlobalScope.launch(context.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                            val result = mBlockManager.removeFollower(
                                context,
                                profileInfo.userId ?: 0
                            )
                            // On success, a DeleteEvent with the user id is posted on the default
                            // EventBus along with the removal event. On failure, only a toast is
                            // shown.
                            if (result) {
                                ToastUtils.showText(context.getString(R.string.at8), Toast.LENGTH_SHORT)
                                EventBus.getDefault().post(
                                    DeleteEvent(
                                        profileInfo.userId ?: 0
                                    )
                                )
                                EventReporter.report(
                                    BuzzStatEvents.RtRemoveFollowerEvent(profileInfo.userId.toString())
                                )
                            } else {
                                ToastUtils.showText(context.getString(R.string.r1), Toast.LENGTH_SHORT)
                            }
                        }
                    }
                    builder.setCancelable(true)
                    builder.show()
                    dismissSafely()
                } else {
                    AccountServiceHolder.accountService.startLogin(
                        mActivity as AppCompatActivity,
                        "remove_follower"
                    ) {
                        //ignore
                    }
                }
            }
        }
        // The alias row is shown only when profileInfo.isFollowing is true.
        if (profileInfo.isFollowing) {
            findViewById<LinearLayout>(R.id.add_name_layout)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.add_name_layout)?.setOnClickListener {
                val dialog = EditNameDialog().apply {
                    currentName = profileInfo.alias
                    prefillName = profileInfo.name
                    hideDescription = true
                    setConfirmCallback { name ->
                        UserAliasUpdater.updateAlias(
                            profileInfo.userId ?: 0,
                            name,
                            {
                                profileInfo.userId?.let {
                                    // An empty alias puts the profile name, or an empty string,
                                    // back into ProfileMoreNames. A null userId skips the cache
                                    // update, but a DeleteEvent with id 0 is still posted.
                                    if (name.isNotEmpty()) {
                                        ProfileMoreNames.names.put(it, name)
                                    } else {
                                        ProfileMoreNames.names.put(it, profileInfo.name ?: "")
                                    }
                                }
                                EventBus.getDefault().post(DeleteEvent(profileInfo.userId ?: 0))
                            },
                            {}
                        )
                    }
                }
                (mActivity as? FragmentActivity)?.let {
                    // The edit dialog is shown only when the host is a FragmentActivity. In every
                    // case the sheet is dismissed right after.
                    dialog.show(it.supportFragmentManager, "")
                }
                dismissSafely()
            }
        }
        findViewById<SSTextView>(R.id.profile_dialog_done)!!.setOnClickListener {
            // Taps are ignored while the dialog is hidden, while an animation is running, or when
            // there is no sheet view.
            if (isShowing && !isAnimating && sheetView != null) {
                // The sheet slides down 144dp over 300 ms. At the end it is made invisible and the
                // dialog is dismissed.
                val translateY =
                    ScreenUtils.dip2px(context, 144.0f)
                val objectAnimator =
                    ObjectAnimator.ofFloat(sheetView, "translationY", 0.0f, translateY)
                objectAnimator.duration = 300L
                objectAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                        sheetView?.visibility = View.INVISIBLE
                        dismissSafely()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                    }
                })
                objectAnimator.start()
            }
        }
    }
}
