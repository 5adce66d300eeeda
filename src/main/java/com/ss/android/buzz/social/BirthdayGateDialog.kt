/*
 * Shows a dialog that asks for a birthday and lets the user continue only when that date is more
 * than 13×365 days ago. Tapping the field opens a date picker, whose callback stores the date in
 * `birthday` and enables Next. On Next, `NextClickListener` parses `birthday` and runs the age
 * check. If the check passes, the date goes to `onDateSelected`; if not, a confirm dialog clears
 * the date. When `style` is anything other than "default" or "half_screen", a second layout is
 * inflated and restyled from remote config maps keyed by `style`. The nested listener classes hold
 * the dialog and read or write its fields and views.
 */
package com.ss.android.buzz.social

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.birthday.BirthdayPickerDialog
import com.ss.android.buzz.base.BuzzBaseFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.buzz.view.ConfirmDialog
import com.ss.android.application.app.core.AppController
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.safeGet
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class BirthdayGateDialog() : BuzzBaseFragment() {

    companion object {

    }

    /**
     * Invoked after the back key or the back button dismisses the dialog, but not after a
     * successful Next.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Receives the stored birthday string, and only when the age check in `NextClickListener`
     * passes.
     */
    var onDateSelected: ((String) -> Unit)? = null
    /**
     * Stays null until the picker returns a date and is reset to null by the confirm dialog;
     * parsing expects "year-month-day" parts joined by "-".
     */
    var birthday: String? = null
    /**
     * Must be set before the view is created, because `onCreateView` and `onViewCreated` both
     * branch on it.
     */
    var style: String = "default"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceRegistry.getFirst(LocaleService::class.java).applyLocale(context)
        setStyle(STYLE_NO_FRAME, R.style.g2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.let {
            it.attributes.windowAnimations = R.style.q5
        }
        // Returning true for the back key consumes it, so the dialog closes only through this path
        // and `dismissCallback` runs.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    dismissCallback?.invoke()
                    return true
                }
                return false
            }
        })
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any value other than "default" or "half_screen", including an unknown one, inflates the
        // reward layout.
        return when (style) {
            "default", "half_screen" -> {
                inflater.inflate(R.layout.nm, container, false)
            }
            else -> {
                inflater.inflate(R.layout.nn, container, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (style != "default" && style != "half_screen") {
            val bgUrl = BuzzUgConfigModel.rewardLoginState.value.getLoginBgPath(style)
            // A null or empty path leaves the background the layout already has.
            if (!TextUtils.isEmpty(bgUrl)) {
                val bgImg = view.findViewById<SSImageView>(R.id.reward_login_bg)!!
                bgUrl?.let {
                    bgImg.loadModel(it)
                }
            }
            val config = BuzzUgConfigModel.rewardLoginConfig.value

            // Each colour map is looked up by `style`; a missing or empty entry leaves the
            // layout's colour, and a string `Color.parseColor` cannot read makes it throw
            // IllegalArgumentException.
            config.rewardTitleColr?.let { rewardTitleColor ->
                if (!TextUtils.isEmpty(rewardTitleColor[style])) {
                    requireView().findViewById<SSTextView>(R.id.tv_title)!!.setTextColor(Color.parseColor(rewardTitleColor[style]))
                }
            }

            // With no config entry for this style the title keeps its layout text; an entry with
            // an empty title falls back to a string resource.
            config.rewardAgeGateConfig?.let { rewardConfig ->
                rewardConfig[style]?.let {
                    if (TextUtils.isEmpty(it.rewardAgeTitle)) {
                        requireView().findViewById<SSTextView>(R.id.tv_title)!!.text = resources.getString(R.string.k7)
                    } else {
                        requireView().findViewById<SSTextView>(R.id.tv_title)!!.text = it.rewardAgeTitle
                    }
                }
            }

            config.rewardSubTitleColor?.let { rewardSubTitleColor ->
                if (!TextUtils.isEmpty(rewardSubTitleColor[style])) {
                    requireView().findViewById<SSTextView>(R.id.tv_description)!!.setTextColor(Color.parseColor(rewardSubTitleColor[style]))
                }
            }

            config?.rewardAgeGateConfig?.let { rewardConfig ->
                rewardConfig[style]?.let {
                    if (TextUtils.isEmpty(it.rewardAgeSubTitle)) {
                        requireView().findViewById<SSTextView>(R.id.tv_description)!!.text = resources.getString(R.string.f1)
                    } else {
                        requireView().findViewById<SSTextView>(R.id.tv_description)!!.text = it.rewardAgeSubTitle
                    }
                }
            }

            config?.rewardAgeGateConfig?.let { rewardConfig ->
                rewardConfig[style]?.let {
                    if (TextUtils.isEmpty(it.rewardAgeBtnText)) {
                        requireView().findViewById<Button>(R.id.btn_next)!!.text = resources.getString(R.string.bd)
                    } else {
                        requireView().findViewById<Button>(R.id.btn_next)!!.text = it.rewardAgeBtnText
                    }
                }
            }

            // Only recolours the button when its background is a GradientDrawable; otherwise the
            // safe cast yields null and nothing changes.
            config?.rewardBtnBgColor?.let { rewardBtnBgColor ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(rewardBtnBgColor[style])) {
                        (requireView().findViewById<Button>(R.id.btn_next)!!.background as? GradientDrawable)?.setColor(Color.parseColor(rewardBtnBgColor[style]))
                    }
                }
            }

            config?.rewardBtnTextColor?.let { rewardBtnTextColor ->
                if (!TextUtils.isEmpty(rewardBtnTextColor[style])) {
                    requireView().findViewById<Button>(R.id.btn_next)!!.setTextColor(Color.parseColor(rewardBtnTextColor[style]))
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<Button>(R.id.btn_next)!!.outlineProvider = DialogOutlineProvider(this)
            }
        }
        view.findViewById<SSImageView>(R.id.back_btn)!!.setOnClickListener(CloseClickListener(this))
        view.findViewById<AppCompatEditText>(R.id.et_enter_birthday)!!.setOnDebounceClickListener {
            // The picker opens on the stored birthday, or on 2000-01-01 when none has been chosen
            // yet.
            val date = this.birthday ?: "2000-01-01"
            BirthdayPickerDialog().apply {
                val arg = Bundle()
                arg.putString("input", date)
                arguments = arg
                ageLimit = 0
                // The callback writes the picked value back into this dialog's field and views.
                setCallback(BirthdayPickCallback(this@BirthdayGateDialog, date))
            }.show(parentFragmentManager, "birthday pick dialog")
        }
        view.findViewById<Button>(R.id.btn_next)!!.setOnClickListener(NextClickListener(this))
        // Reported on each view creation, so recreating the view reports the show event again.
        EventReporter.report(BuzzStatEvents.LoginAgeRequestShow(pageStatistic))
    }

    /**
     * Bridges the picker result into the dialog; it uses `dialog.view` with safe calls, so a
     * result that arrives after the view is destroyed only updates `birthday`.
     */
    class BirthdayPickCallback(private val dialog: BirthdayGateDialog, private val initialDate: String) : BirthdayPickerDialog.OnBirthdaySetListener {
        override fun onDateSet(value: String) {
            dialog.birthday = value
            dialog.view?.findViewById<AppCompatEditText>(R.id.et_enter_birthday)?.setText(value)
            dialog.view?.findViewById<Button>(R.id.btn_next)?.isEnabled = true
            // The alpha is reset for every style except "default", so "half_screen" is included.
            if (dialog.style != "default") {
                dialog.view?.findViewById<Button>(R.id.btn_next)?.alpha = 1f
            }
        }

        override fun onCancel() {
            //NOP
        }

    }

    class CloseClickListener(private val dialog: BirthdayGateDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismissAllowingStateLoss()
            dialog.dismissCallback?.invoke()
        }

    }

    /**
     * Shapes the Next button's shadow outline: it reaches 4 px past each side, starts 4 px below
     * the top and ends 12 px below the bottom.
     */
    class DialogOutlineProvider(private val dialog: BirthdayGateDialog) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val offsetStart = 4
            val offsetEnd = 4
            val offsetBottom = 12
            // The corner radius is 38 dp rounded to whole pixels; at density 2.0, 76 + 0.5
            // truncates to 76. A detached dialog has no context, so the outline is left unset.
            val rem = dialog.context?.resources?.displayMetrics?.density?.times(38)
            rem?.let {
                outline.setRoundRect(
                    -offsetStart, offsetEnd, view.width + offsetStart, view.height + offsetBottom,
                    (it + 0.5F).toInt().toFloat()
                )
                outline.alpha = 0.2f
            }
        }
    }

    /**
     * Decides whether the entered birthday passes the age check and then either hands it on or
     * rejects it.
     */
    class NextClickListener(private val dialog: BirthdayGateDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A null birthday counts as failing, so the dialog neither hands anything on nor
            // closes.
            val isAdult = dialog.birthday?.let {
                // The Calendar starts at the current moment, and only year, month and day are
                // overwritten, so the time of day stays at now.
                var birthDate = Calendar.getInstance()
                it.run {
                    val numbers = split("-")
                    // A string that does not split into exactly three parts leaves the date at
                    // today, giving about 0 days and a failing check.
                    if (!numbers.isNullOrEmpty() && numbers.size == 3) {
                        numbers.safeGet(0)?.toIntOrNull()?.let {
                            birthDate.set(Calendar.YEAR, it)
                        }
                        numbers.safeGet(1)?.toIntOrNull()?.let {
                            // Calendar months are zero-based, so "2005-03-10" sets month 2.
                            birthDate.set(Calendar.MONTH, it - 1)
                        }
                        numbers.safeGet(2)?.toIntOrNull()?.let {
                            birthDate.set(Calendar.DATE, it)
                        }
                    }
                } ?: run {
                    birthDate.set(Calendar.YEAR, 2000)
                    birthDate.set(Calendar.MONTH, 0)
                    birthDate.set(Calendar.DATE, 1)
                }
                // The millisecond gap is truncated to whole days and compared with 4745 days. A
                // birthday exactly 13 calendar years back spans 4748 or 4749 days, so it passes,
                // and the threshold itself falls a few days before that anniversary.
                Date().time.minus(birthDate.time.time).let {
                    TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS) > 13 * 365L
                }
            } ?: false
            // On success the date is passed on before the dialog is dismissed, and
            // `dismissCallback` is not invoked.
            if (isAdult) {
                dialog.birthday?.let {
                    dialog.onDateSelected?.invoke(it)
                    dialog.dismissAllowingStateLoss()
                }
                return
            }
            // If the current activity is not a FragmentActivity, no dialog is shown and the
            // entered date stays as it was.
            val activity = AppController.getInstance().currentActivity as? FragmentActivity
            activity?.let {
                ConfirmDialog().apply { singleButton = true }.setDescription(dialog.getString(R.string.f0))
                    .setSureText(dialog.getString(R.string.yx)).setSureAction {
                        // Clearing the stored date, the field and the Next button forces a new
                        // pick before the next attempt.
                        dialog.birthday = null
                        dialog.requireView().findViewById<AppCompatEditText>(R.id.et_enter_birthday)!!.setText("")
                        dialog.requireView().findViewById<Button>(R.id.btn_next)!!.isEnabled = false
                    }.show(activity.supportFragmentManager, "BuzzCommonDialog")
            }
        }

    }
}
