/*
 * Runs a profile-completion dialog in which the user picks an avatar, enters a name and, when
 * enabled, a gender, then submits them through a `SocialLoginContract` presenter. `onCreate`
 * builds the presenter. `onViewCreated` wires every listener before asking the presenter to load
 * user info, and feature flags decide which controls appear and whether the avatar and name are
 * checked on the Done tap. Tapping the portrait runs the media chooser, then a crop screen with
 * request code 1, and `onActivityResult` records the outcome. `DoneClickListener` either shows
 * hints or calls `updateProfile` in a coroutine and shows server errors. The fields
 * `avatarChanged`, `avatarPath`, `nameEmpty`, `gender`, `tipsShown` and `nameSaved` carry state
 * between these steps, and `onDestroyView` reports `nameSaved` and finishes the host activity.
 */
package com.ss.android.buzz.social

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResult
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.MediaChooser
import com.bytedance.testchooser.model.MediaChooserVfType
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.FileUriProvider
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.base.BuzzBaseFragment
import com.ss.android.buzz.login.LoginService
import com.ss.android.buzz.social.crop.ImageCropActivity
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.view.FitSystemWindowLinearLayout
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.roundimage.RoundedImageView
import com.ss.android.utils.AndroidUtils
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as the view side of `SocialLoginContract`, so the presenter can query `isAvatarChanged` and
 * call `showAvatar` and `showName`. The companion's nested classes receive the fragment explicitly
 * and read and write its private fields directly.
 */
class BuzzModifyProxyDialogFragmentV1 : BuzzBaseFragment(), SocialLoginContract.SocialLoginView {
    /**
     * Only used in forced-avatar mode. It stays false until the first incomplete Done tap, which
     * only reveals the hint texts and sets it. Later incomplete taps also play the shake
     * animation.
     */
    private var tipsShown: Boolean = false
    /**
     * Set only by `onActivityResult` for request code 1 with a non-cancelled result. It gates
     * submission in forced-avatar mode and is exposed through `isAvatarChanged`.
     */
    private var avatarChanged: Boolean = false

    /**
     * Assigned only when `enableForceUploadAvatar` is true in `onViewCreated`, and removed in
     * `onDestroyView` under the same flag. The flag must read the same at both points, or the
     * `lateinit` read throws.
     */
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * A value of 0 means no layout pass has been measured yet. The first pass copies the visible
     * height into both this field and `initialVisibleHeight`.
     */
    private var lastVisibleHeight: Int = 0
    /**
     * Holds the visible height with no keyboard shown. Heights equal to it never trigger the
     * scroll, so returning to the original size does nothing.
     */
    private var initialVisibleHeight: Int = 0
    /**
     * Its `gendercode` (0, 1 or 2) is what `updateProfile` receives. It stays `NOT_DEFINE` unless
     * a gender button sets it.
     */
    private var gender = Gender.NOT_DEFINE
    /**
     * Becomes true only after a successful `updateProfile`, and is handed to
     * `presenter.onPageDestroyed` when the view is torn down.
     */
    private var nameSaved = false
    /**
     * Starts true and is updated only by the text watcher in forced-avatar mode. `showName`'s
     * `setText` also runs the watcher, so a prefilled name clears it.
     */
    private var nameEmpty = true
    /**
     * "default" and "half_screen" share one layout. Any other value selects the other layout plus
     * reward styling looked up in config by this same string.
     */
    private var dialogStyle: String = "default"

    /**
     * Throws if read while the fragment is not attached to a context.
     */
    override val ctx: Context
        get() = context!!

    override lateinit var presenter: SocialLoginContract.SocialLoginPresenter

    /**
     * The integer codes are the wire values passed to `updateProfile`: `NOT_DEFINE` is 0, `MALE`
     * is 1 and `FEMALE` is 2.
     */
    enum class Gender(val gendercode: Int) {
        NOT_DEFINE(0),
        MALE(1),
        FEMALE(2)
    }

    override fun isAvatarChanged() = avatarChanged

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    /**
     * Reports whether the name was saved first, then finishes the host activity, so any dismissal
     * of this dialog also closes the activity that shows it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onPageDestroyed(nameSaved)
        activity?.finish()

        if (BuzzSPModel.enableForceUploadAvatar.value) {
            requireView().findViewById<FitSystemWindowLinearLayout>(R.id.root_view)
                .viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be created here because `onViewCreated` and the click listeners call the presenter.
        // `activity!!` requires the fragment to be attached already.
        presenter = ProfileEditPresenter(activity!!, this, eventParamHelper)
        // `DialogFragment` styles must be set before `onCreateDialog` runs, which is why this
        // happens in `onCreate`.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.g2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window exists once the dialog is constructed, so the window animation style is
        // applied before the dialog is shown.
        dialog.window!!.attributes.windowAnimations = R.style.q5
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must match `dialogStyle`, because the reward branch in `onViewCreated` looks
        // up views such as `reward_login_bg`.
        return inflater.inflate(
            if (dialogStyle == "default" || dialogStyle == "half_screen")
                R.layout.g3
            else R.layout.g2,
            container,
            false
        )
    }

    /**
     * Every listener is attached before `loadUserInfo` and `start` at the end, so values the
     * presenter pushes in already pass through the name watcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The gender buttons appear only with this flag. The keep-secret option is shown only when
        // both this flag and the refuse-upload flag are on.
        if (BuzzSPModel.enableRegisterChooseGender.value) {
            requireView().findViewById<Button>(R.id.choose_male_button).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.choose_female_button).visibility =
                View.VISIBLE

            if (BuzzSPModel.enableRegisterRefuseUploadGender.value) {
                requireView().findViewById<LinearLayout>(R.id.keep_gender_secret).visibility =
                    View.VISIBLE
            }
        }

        // In forced-avatar mode the back button is hidden and Done starts enabled. Completeness is
        // then checked on click rather than by the name watcher.
        if (BuzzSPModel.enableForceUploadAvatar.value) {
            requireView().findViewById<AppCompatImageView>(R.id.back_btn).visibility = View.GONE
            requireView().findViewById<Button?>(R.id.account_login_done_button)?.isEnabled = true
            // Detects the soft keyboard from changes in the visible window height. Example: the
            // first pass measures 2000, so both heights become 2000. The keyboard opens and gives
            // 1200; that differs from both 2000s, so the view scrolls, and last becomes 1200. The
            // keyboard closes back to 2000; this equals the initial height, so there is no scroll.
            globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The fragment's view can be null if a layout pass arrives after teardown, and
                    // the `let` then skips all work.
                    val view = this@BuzzModifyProxyDialogFragmentV1.view
                        ?.findViewById<FitSystemWindowLinearLayout>(R.id.root_view)
                    view?.let {
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        val visibleHeight = rect.height()
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight
                            initialVisibleHeight = visibleHeight
                        }
                        // 键盘弹出或收起时，滚动到底部
                        if (lastVisibleHeight != visibleHeight && initialVisibleHeight != visibleHeight) {
                            // Scrolls so the bottom edge of `scroll_bottom` is reached, keeping
                            // the lower fields and the Done button above the keyboard.
                            requireView().findViewById<ScrollView>(R.id.scroll_view).scrollTo(
                                0,
                                requireView().findViewById<View>(R.id.scroll_bottom).bottom
                            )
                        }
                        lastVisibleHeight = visibleHeight
                    }
                }
            }
            requireView().findViewById<FitSystemWindowLinearLayout>(R.id.root_view)
                .viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }

        // The listener also gets the root view, whose context and window token are used to hide
        // the keyboard before hints are shown.
        requireView().findViewById<Button>(R.id.account_login_done_button).setOnClickListener(
            DoneClickListener(
                this,
                view
            )
        )

        // The portrait and its edit badge both start the same chooser-then-crop flow.
        requireView().findViewById<RoundedImageView>(R.id.user_portrait).setOnClickListener {
            openMediaChooser(this)
        }
        requireView().findViewById<SSImageView>(R.id.user_portrait_edit).setOnClickListener {
            openMediaChooser(this)
        }

        requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Outside forced-avatar mode Done is enabled exactly when the text is non-empty,
                // and a null `Editable` counts as empty. Any edit hides a server name error, which
                // also re-enables Done after a rejection.
                override fun afterTextChanged(s: Editable?) {
                    if (!BuzzSPModel.enableForceUploadAvatar.value) {
                        // 名字不为空时，完成按钮可以点击
                        this@BuzzModifyProxyDialogFragmentV1.view
                            ?.findViewById<Button>(R.id.account_login_done_button)?.isEnabled =
                            s?.isEmpty()?.not() ?: false
                    } else {
                        // 保存这个变量，在点击完成按钮的时候判断是否需要闪烁提示
                        nameEmpty = s?.isEmpty() ?: true
                    }
                    this@BuzzModifyProxyDialogFragmentV1.view
                        ?.findViewById<TextView>(R.id.new_name_illegal_tips_tv)?.visibility =
                        View.GONE
                }
            }
        )

        // Dismissing runs `onDestroyView`, which in turn finishes the host activity.
        requireView().findViewById<AppCompatImageView>(R.id.back_btn).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Acts as a toggle. Tapping the selected button clears it back to `NOT_DEFINE`. Selecting
        // it deselects female and keep-secret so at most one choice is marked.
        requireView().findViewById<Button>(R.id.choose_male_button).setOnClickListener {
            if (requireView().findViewById<Button>(R.id.choose_male_button).isSelected) {
                requireView().findViewById<Button>(R.id.choose_male_button).setSelected(false)
                setGender(Gender.NOT_DEFINE)
                return@setOnClickListener
            }
            requireView().findViewById<Button>(R.id.choose_male_button).setSelected(true)
            requireView().findViewById<Button>(R.id.choose_female_button).setSelected(false)
            requireView().findViewById<AppCompatImageView>(R.id.keep_gender_secret_bt)
                .setSelected(false)
            setGender(Gender.MALE)
        }

        // Mirrors the male button with the roles swapped.
        requireView().findViewById<Button>(R.id.choose_female_button).setOnClickListener {
            if (requireView().findViewById<Button>(R.id.choose_female_button).isSelected) {
                requireView().findViewById<Button>(R.id.choose_female_button).setSelected(false)
                setGender(Gender.NOT_DEFINE)
                return@setOnClickListener
            }
            requireView().findViewById<Button>(R.id.choose_female_button).setSelected(true)
            requireView().findViewById<Button>(R.id.choose_male_button).setSelected(false)
            requireView().findViewById<AppCompatImageView>(R.id.keep_gender_secret_bt)
                .setSelected(false)
            setGender(Gender.FEMALE)
        }

        // While keep-secret is selected, `gender` is already `NOT_DEFINE`, because it is set that
        // way below and the gender buttons deselect keep-secret. Unselecting it therefore leaves
        // `gender` untouched.
        requireView().findViewById<LinearLayout>(R.id.keep_gender_secret).setOnClickListener {
            if (requireView().findViewById<AppCompatImageView>(R.id.keep_gender_secret_bt).isSelected) {
                requireView().findViewById<AppCompatImageView>(R.id.keep_gender_secret_bt)
                    .setSelected(false)
                return@setOnClickListener
            }
            requireView().findViewById<Button>(R.id.choose_female_button).setSelected(false)
            requireView().findViewById<Button>(R.id.choose_male_button).setSelected(false)
            requireView().findViewById<AppCompatImageView>(R.id.keep_gender_secret_bt)
                .setSelected(true)
            setGender(Gender.NOT_DEFINE)
        }

        // Reward styling runs only for the non-default layout, and each config lookup is keyed by
        // `dialogStyle`.
        if (dialogStyle != "default" && dialogStyle != "half_screen") {
            if (Build.VERSION.SDK_INT >= 21) {
                requireView().findViewById<Button>(R.id.account_login_done_button)
                    .elevation = 4f
            }

            // The background image is loaded only when the config gives a non-empty URL for this
            // style.
            var imageUrl = BuzzUgConfigModel.rewardLoginState.value.getImageUrl(dialogStyle)
            if (!TextUtils.isEmpty(imageUrl)) {
                requireView().findViewById<SSImageView>(R.id.reward_login_bg).load(imageUrl)
            }

            val rewardLoginConfig = BuzzUgConfigModel.rewardLoginConfig.value

            // With no entry for this style the layout's own button text stays. An entry with empty
            // text falls back to the string resource.
            rewardLoginConfig.rewardProfilePageConfig?.get(dialogStyle)?.let { config ->
                if (TextUtils.isEmpty(config.rewardProfileBtnText)) {
                    requireView().findViewById<Button>(R.id.account_login_done_button)
                        .text = resources.getString(R.string.gx)
                } else {
                    requireView().findViewById<Button>(R.id.account_login_done_button).text =
                        config.rewardProfileBtnText
                }
            }

            rewardLoginConfig.rewardBtnTextColor?.let { btnTextColor ->
                if (!TextUtils.isEmpty(btnTextColor[dialogStyle])) {
                    // `Color.parseColor` throws `IllegalArgumentException` for a non-empty string
                    // it cannot parse.
                    val colorInt = Color.parseColor(btnTextColor[dialogStyle])
                    requireView().findViewById<Button>(R.id.account_login_done_button)
                        .setTextColor(colorInt)
                }
            }

            rewardLoginConfig.rewardBtnBgColor?.let { btnBgColor ->
                if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(btnBgColor[dialogStyle])) {
                    // The color is applied only if the button background is a `GradientDrawable`;
                    // any other drawable is left as is.
                    val colorInt = Color.parseColor(btnBgColor[dialogStyle])
                    (
                        requireView().findViewById<Button>(R.id.account_login_done_button)
                            .background as? GradientDrawable
                        )?.setColor(colorInt)
                }
            }
        }

        // Both presenter calls come last, after all listeners are attached.
        presenter.loadUserInfo()
        presenter.start()
    }

    /**
     * Only records the choice. Button selection states are managed by the click listeners.
     */
    fun setGender(gender: Gender) {
        this.gender = gender
    }

    override fun showAvatar(url: String) {
        // Takes either a remote URL from the presenter or a local cropped file path from
        // `onActivityResult`.
        requireView().findViewById<RoundedImageView>(R.id.user_portrait)
            .placeholder(R.drawable.zx).centerCrop().load(url)
    }

    override fun showName(name: String) {
        requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
            .setText(name)
        // Places the cursor after the last character of the name just set.
        requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
            .setSelection(
                requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                    .text.toString().length
            )
    }

    /**
     * Empty until the chooser succeeds. `openMediaChooser` stores the uncropped file path here,
     * and a successful crop replaces it with the cropped file's path. The value is sent to
     * `updateProfile` as it is.
     */
    private var avatarPath: String = ""
    /**
     * Handles only request code 1, which is the crop screen started by `openMediaChooser`. Four
     * outcomes are possible. OK with data shows and stores the cropped path. OK without data
     * changes nothing. Cancelled keeps the avatar. Any other result code falls back to the
     * uncropped path saved before cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    showAvatar(data.data!!.path!!)
                    avatarPath = data.data!!.path!!
                    avatarChanged = true
                    // A valid avatar clears the red border and both avatar hints in forced-avatar
                    // mode.
                    if (BuzzSPModel.enableForceUploadAvatar.value) {
                        requireView().findViewById<RoundedImageView>(R.id.user_portrait).setBorderWidth(0f)
                        requireView().findViewById<TextView>(R.id.new_avatar_illegal_tips_tv).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.upload_avater_tips_tv).visibility =
                            View.GONE
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 取消时保持当前头像不变
                return
            } else {
                // This branch clears the border and the illegal-avatar hint but leaves
                // `upload_avater_tips_tv` as it was.
                showAvatar(avatarPath)
                avatarChanged = true
                if (BuzzSPModel.enableForceUploadAvatar.value) {
                    requireView().findViewById<RoundedImageView>(R.id.user_portrait).setBorderWidth(0f)
                    requireView().findViewById<TextView>(R.id.new_avatar_illegal_tips_tv).visibility =
                        View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Implements the Done tap. In forced-avatar mode, missing fields produce hints and no
         * request. Otherwise it submits name, avatar path and gender code, then either closes the
         * dialog on success or maps the server's per-field messages onto the hint views.
         */
        class DoneClickListener(
            private val fragment: BuzzModifyProxyDialogFragmentV1,
            private val fragmentView: View
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // 页面视图不可用时不处理点击
                if (!fragment.isPageViewCreated) {
                    return
                }
                // Each hint is refreshed on every tap, so a field that has since been completed
                // loses its hint.
                if (BuzzSPModel.enableForceUploadAvatar.value) {
                    // 上传头像的Tips
                    if (!fragment.avatarChanged) {
                        fragment.requireView().findViewById<TextView>(R.id.upload_avater_tips_tv).visibility =
                            View.VISIBLE
                        // The border marks the portrait as missing. It is cleared when an avatar
                        // is chosen or when the server reports no avatar error.
                        fragment.requireView().findViewById<RoundedImageView>(R.id.user_portrait)
                            .setBorderWidth(AndroidUtils.dipToPx(1, fragment.activity!!))
                    } else {
                        fragment.requireView().findViewById<TextView>(R.id.upload_avater_tips_tv).visibility =
                            View.GONE
                    }

                    // 名字Tips
                    if (fragment.nameEmpty) {
                        fragment.requireView().findViewById<TextView>(R.id.add_name_tips_tv).visibility =
                            View.VISIBLE
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                            .setBackgroundResource(R.drawable.lm)
                    } else {
                        fragment.requireView().findViewById<TextView>(R.id.add_name_tips_tv).visibility =
                            View.GONE
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                            .setBackgroundResource(R.drawable.ln)
                    }

                    // 如果头像或者名字有一个没写就不调接口，走到后面的进行搞事情
                    if (!fragment.avatarChanged || fragment.nameEmpty) {
                        (fragmentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                            fragmentView.windowToken,
                            0
                        )
                        // The animator is inflated again on every tap. If it does not inflate to
                        // an `AnimatorSet`, nothing plays.
                        if (fragment.tipsShown) {
                            (
                                AnimatorInflater.loadAnimator(
                                    fragment.context,
                                    R.animator.a
                                ) as? AnimatorSet
                                )?.let { animatorSet ->
                                if (!fragment.avatarChanged && fragment.nameEmpty) {
                                    playAnimatorOnViews(
                                        fragment,
                                        animatorSet,
                                        setOf(
                                            fragment.requireView()
                                                .findViewById<RoundedImageView>(R.id.user_portrait),
                                            fragment.requireView()
                                                .findViewById<SSImageView>(R.id.user_portrait_edit),
                                            fragment.requireView()
                                                .findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                                        )
                                    )
                                } else if (!fragment.avatarChanged) {
                                    playAnimatorOnViews(
                                        fragment,
                                        animatorSet,
                                        setOf(
                                            fragment.requireView()
                                                .findViewById<RoundedImageView>(R.id.user_portrait),
                                            fragment.requireView()
                                                .findViewById<SSImageView>(R.id.user_portrait_edit)
                                        )
                                    )
                                } else if (fragment.nameEmpty) {
                                    playAnimatorOnViews(
                                        fragment,
                                        animatorSet,
                                        setOf(
                                            fragment.requireView()
                                                .findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                                        )
                                    )
                                }
                            }
                        } else {
                            fragment.tipsShown = true
                        }
                        // Returning here means no network request is made while either field is
                        // missing.
                        return
                    }
                }

                // `UNDISPATCHED` runs the body at once inside the click, so the loading dialog
                // appears before the first suspension. The main dispatcher keeps every view update
                // after `await` on the UI thread.
                GlobalScope.launch(
                    context = coroutineContextOf(fragment.context) + ThreadPools.fastMainDispatcher,
                    start = CoroutineStart.UNDISPATCHED
                ) {
                    val loading = LoadingDialog()
                    // The loading dialog is dismissed after `await` whatever the result, including
                    // null.
                    loading.show(fragment.fragmentManager)
                    // The name is read from the field at submit time, untrimmed, and the same
                    // string is stored in the session on success.
                    val name = fragment.requireView()
                        .findViewById<AppCompatEditText>(R.id.account_login_name_edittext).text.toString()
                    val result: LoginService.LoginResult? = fragment.presenter.updateProfile(
                        name,
                        fragment.avatarPath,
                        fragment.gender.gendercode
                    ).await()
                    loading.dismissAllowingStateLoss()

                    // Success marks the name as saved, so `onPageDestroyed` receives true when the
                    // dismissal below tears the view down.
                    if (result != null && result.isSuccess) {
                        fragment.nameSaved = true
                        UserSessionManager.getInstance().setUserName(name)
                        fragment.dismissAllowingStateLoss()
                    } else {
                        // A null result only shows a toast, and the field hints stay as they were.
                        if (result == null) {
                            ToastUtils.showTextRes(R.string.al0, 0)
                        } else if (!result.isSuccess) {
                            // A failure with null `extra` changes nothing besides dismissing the
                            // loading dialog.
                            result.extra?.run {
                                // A blank avatar message hides the avatar hint but does not touch
                                // `isEnabled`, so a disablement caused by a name error stays in
                                // place.
                                if (avatarErrorMessage.isNullOrBlank()) {
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_avatar_illegal_tips_tv).visibility =
                                        View.GONE
                                    if (BuzzSPModel.enableForceUploadAvatar.value) {
                                        fragment.requireView()
                                            .findViewById<RoundedImageView>(R.id.user_portrait).setBorderWidth(
                                                0f
                                            )
                                    }
                                } else {
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_avatar_illegal_tips_tv).visibility =
                                        View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_avatar_illegal_tips_tv).text =
                                        avatarErrorMessage
                                    // Outside forced-avatar mode the button stays disabled after a
                                    // server rejection until the name watcher re-enables it. In
                                    // forced-avatar mode it stays enabled.
                                    fragment.requireView()
                                        .findViewById<Button>(R.id.account_login_done_button).isEnabled =
                                        BuzzSPModel.enableForceUploadAvatar.value

                                    if (BuzzSPModel.enableForceUploadAvatar.value) {
                                        fragment.requireView()
                                            .findViewById<RoundedImageView>(R.id.user_portrait).setBorderWidth(
                                                AndroidUtils.dipToPx(1, fragment.activity!!)
                                            )
                                    }
                                }

                                // Follows the same pattern as the avatar message. Outside
                                // forced-avatar mode the button stays disabled until the user
                                // edits the name and the watcher re-enables it for non-empty text.
                                if (nameErrorMessage.isNullOrBlank()) {
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_name_illegal_tips_tv).visibility =
                                        View.GONE
                                    if (BuzzSPModel.enableForceUploadAvatar.value) {
                                        fragment.requireView()
                                            .findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                                            .setBackgroundResource(R.drawable.ln)
                                    }
                                } else {
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_name_illegal_tips_tv).visibility =
                                        View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.new_name_illegal_tips_tv).text =
                                        nameErrorMessage
                                    fragment.requireView()
                                        .findViewById<Button>(R.id.account_login_done_button).isEnabled =
                                        BuzzSPModel.enableForceUploadAvatar.value
                                    if (BuzzSPModel.enableForceUploadAvatar.value) {
                                        fragment.requireView()
                                            .findViewById<AppCompatEditText>(R.id.account_login_name_edittext)
                                            .setBackgroundResource(R.drawable.lm)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Does nothing unless the host activity is an `AbsActivity` and a `MediaChooser` is
         * registered. It asks for one picture.
         */
        private fun openMediaChooser(v: BuzzModifyProxyDialogFragmentV1) {
            val avatarActivity = v.activity
            val fa: AbsActivity? = when (avatarActivity) {
                is AbsActivity -> avatarActivity
                else -> null
            }
            if (fa != null) {
                GlobalScope.launch(context = ThreadPools.fastMainDispatcher) {
                    val mc: MediaChooser =
                        ServiceRegistry.getFirstOrNull(MediaChooser::class.java) ?: return@launch

                    val mcas: Deferred<MediaChooserResult>? = mc.chooseMedia(
                        fa,
                        MediaChooserParams(
                            type = MediaChooserType.PICTURE,
                            pickCount = 1,
                            vfType = MediaChooserVfType.VF_SYS_SHOOT_PHOTO
                        )
                    )
                    // A null `Deferred` or a null result ends the attempt without changing any
                    // state.
                    mcas ?: return@launch

                    val mcr: MediaChooserResult? = mcas.await()
                    mcr ?: return@launch

                    when (mcr.status) {
                        MediaChooserResultStatus.SUCCEEDED -> {
                            // The raw path is stored before cropping so the fallback branch in
                            // `onActivityResult` has an image to show if the crop returns a
                            // non-OK, non-cancelled code.
                            v.avatarPath = mcr.list[0].filePath
                            try {
                                val intent = Intent(fa, ImageCropActivity::class.java)
                                // The crop screen receives a URI built by `FileUriProvider` under
                                // the "ImageUri" key. Any exception while building or launching it
                                // ends the attempt without feedback.
                                intent.putExtra(
                                    "ImageUri",
                                    FileUriProvider.getUri(v.activity, File(mcr.list[0].filePath))
                                )
                                // Starting from the fragment routes the result to this fragment's
                                // `onActivityResult` with request code 1.
                                v.startActivityForResult(intent, 1)
                            } catch (e: Exception) {
                            }
                            return@launch
                        }
                        else -> Unit
                    }
                }
            }
        }

        /**
         * One `Animator` can hold only one target, so each view gets its own clone. All clones
         * start together and run independently.
         */
        private fun playAnimatorOnViews(
            fragment: BuzzModifyProxyDialogFragmentV1,
            animator: Animator,
            views: Set<View>
        ) {
            for (view in views) {
                animator.clone().apply {
                    target = view
                    start()
                }
            }
        }
    }
}
