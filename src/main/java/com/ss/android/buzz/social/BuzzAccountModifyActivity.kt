/*
 * Edits the signed-in user's profile: name, description, gender, birthday, zodiac, avatar and
 * background image. User input is written into viewModel.draft by text watchers, dialogs and
 * activity results, while viewModel.myProfile holds the loaded profile that edits are compared
 * against. The name and description watchers recolor their length counters and then call
 * refreshSaveButton, which sets whether save is clickable, and updateSaveState, which sets whether
 * slide-to-close is allowed. Saving shows progressDialog and launches viewModel.saveProfile; the
 * bindResult observers dismiss it and re-evaluate the button. Back and cancel both go through
 * checkDiscard. viewModel is assigned in onCreate before any listener is attached, and every
 * watcher depends on it.
 */
package com.ss.android.buzz.social

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.profile.view.ActionListener
import com.ss.android.application.social.account.profile.view.ConfirmDialog
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.nativeprofile.ProfileConstants
import com.ss.android.buzz.profile.FollowStatsReporter
import com.ss.android.buzz.profile.ProfileOptionProvider
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.blur.ScreenUtils
import android.text.style.ImageSpan
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.android.synthetic.main.a9.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class BuzzAccountModifyActivity : BuzzAbsSlideCloseActivity() {
    var todoTaskIds: List<Int>? = null
    /**
     * Set to -1 when the "enter_from" extra is absent and to null only when there is no intent.
     * The follow stats are reported only when the value is neither of these.
     */
    var enterFrom: Int? = null

    /**
     * Read from the config on every access, not cached. onCreate checks it once to decide whether
     * the pendant entrance is shown and wired.
     */
    val isPendantEntranceShown: Boolean
        get() = BuzzModelConfig.avatarPendantConfig.value.showPendantEntrance

    /**
     * Built in onCreate. checkDiscard shows it only when the draft differs from the loaded
     * profile.
     */
    private lateinit var discardDialogFragment: ConfirmDialog
    lateinit var viewModel: ProfileEditViewModel

    /**
     * Shown by the save click and dismissed by the first bindResult observer. While it shows,
     * further save taps are ignored.
     */
    lateinit var progressDialog: ProgressDialog

    private val nameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val userName = s.toString().trim()
            // Every draft write is preceded by ensureDraft. The ?. means the value is
            // dropped if the draft is still null. The stored name is trimmed, but the length shown
            // and checked is the raw length.
            viewModel.ensureDraft()
            viewModel.draft?.userName = userName
            // The hint is cleared as soon as any character exists, so a name of only spaces hides
            // the hint even though the trimmed draft value is empty.
            val nameLen = s.length
            if (nameLen > 0) {
                account_name_text.hint = ""
            } else {
                account_name_text.hint = resources.getString(R.string.q6)
            }
            name_length_tip?.text = s.length.toString()
            // The field turns red for more than 25 raw characters, or when the text is blank after
            // trimming. For example, "  " has a length of 2, so the counter shows 2, but it is
            // still marked red.
            if (s.length > 25 || StringUtils.isEmpty(s.toString().trim())) {
                name_length_tip?.setTextColor(Color.parseColor("#ff3939"))
                account_name_text.setBackgroundResource(R.drawable.ee)
            } else {
                name_length_tip?.setTextColor(ContextCompat.getColor(this@BuzzAccountModifyActivity, R.color.f8))
                account_name_text.setBackgroundResource(R.drawable.ed)
            }
            // The order matters: refreshSaveButton sets whether save is clickable, then
            // updateSaveState sets slide-close from the same text.
            BuzzAccountModifyActivity.refreshSaveButton(this@BuzzAccountModifyActivity)
            updateSaveState()
            name_clear.visibility = if (account_name_text.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val descWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val desc = s.toString().trim()
            viewModel.ensureDraft()
            viewModel.draft?.desc = desc
            val descLen = s.length
            if (descLen > 0) {
                account_desc_text.hint = ""
            } else {
                account_desc_text.hint = resources.getString(R.string.pm)
            }
            val len = s.length
            desc_length_tip?.text = len.toString()
            // The description has no blank check, so an empty description stays neutral. Only more
            // than 100 raw characters turn it red.
            if (len > 100) {
                desc_length_tip?.setTextColor(Color.parseColor("#ff3939"))
                account_desc_text.setBackgroundResource(R.drawable.ee)
            } else {
                desc_length_tip?.setTextColor(ContextCompat.getColor(this@BuzzAccountModifyActivity, R.color.f8))
                account_desc_text.setBackgroundResource(R.drawable.ed)
            }
            BuzzAccountModifyActivity.refreshSaveButton(this@BuzzAccountModifyActivity)
            updateSaveState()
            desc_clear.visibility = if (account_desc_text.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val zodiacWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The text set by onActivityResult is two spaces followed by the zodiac name, with an
            // icon span over the first space. Dropping the first two characters recovers the name,
            // so "  Leo" becomes "Leo". Text shorter than 2 characters, or a name with no matching
            // option, leaves the zodiac unchanged.
            if (s.length >= 2) {
                val options = ServiceRegistry.getFirst(ProfileOptionProvider::class.java).getZodiacOptions(this@BuzzAccountModifyActivity)
                val name = s.subSequence(2, s.length).toString()

                options.find { it -> it.name == name }?.enName?.also {
                    viewModel.setZodiac(it)
                }
            }
            updateSaveState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val cityWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val city = s.toString().trim()
            viewModel.ensureDraft()
            viewModel.draft?.city = city
            refreshSaveButton(this@BuzzAccountModifyActivity)
            updateSaveState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val birthdayWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val birthdayLength = s.length
            if (birthdayLength > 0) {
                account_birthday_text.hint = ""
            } else {
                account_birthday_text.hint = resources.getString(R.string.po)
            }
            updateSaveState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val genderWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val genderLength = s.length
            // Only the hint is handled here. The chosen gender reaches the draft through
            // viewModel.setGender in the gender dialog, not through this watcher.
            if (genderLength > 0) {
                account_gender_text.hint = ""
            } else {
                account_gender_text.hint = resources.getString(R.string.pu)
            }
            updateSaveState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val nameFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            name_clear.visibility = if (account_name_text.text.isNotEmpty()) View.VISIBLE else View.GONE

            // On focus, a trimmed name over 25 characters is marked red again and the save button
            // is re-evaluated. tv_name_invalid is hidden while the user edits.
            if (account_name_text.text.toString().trim().length > 25) {
                account_name_text.setBackgroundResource(R.drawable.ee)
                refreshSaveButton(this)
            }
            ScreenUtils.setViewVisibility(tv_name_invalid, View.GONE)
            ScreenUtils.setViewVisibility(name_length_tip_post, View.VISIBLE)
            ScreenUtils.setViewVisibility(name_length_tip, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(name_length_tip_post, View.GONE)
            ScreenUtils.setViewVisibility(name_length_tip, View.GONE)
            name_clear.visibility = View.GONE
        }
    }

    private val descFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            desc_clear.visibility = if (account_desc_text.text.isNotEmpty()) View.VISIBLE else View.GONE

            // This is the same pattern as the name field, with the 100-character limit, and
            // tv_desc_invalid is hidden while editing.
            if (account_desc_text.text.toString().trim().length > 100) {
                account_desc_text.setBackgroundResource(R.drawable.ee)
                refreshSaveButton(this)
            }

            ScreenUtils.setViewVisibility(tv_desc_invalid, View.GONE)
            ScreenUtils.setViewVisibility(desc_length_tip_post, View.VISIBLE)
            ScreenUtils.setViewVisibility(desc_length_tip, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(desc_length_tip_post, View.GONE)
            ScreenUtils.setViewVisibility(desc_length_tip, View.GONE)
            desc_clear.visibility = View.GONE
        }
    }

    private val emptyFocusListener = View.OnFocusChangeListener { _, _ ->
        // Do nothing
    }

    /**
     * This runs on every resume, including the first one right after onCreate. On a fresh start
     * without a passed profile, two fetches therefore go out: one with MyProfileCallback from
     * onCreate and this one with OtherProfileCallback.
     */
    override fun onResume() {
        super.onResume()
        viewModel.socialNetworkApi.fetchProfile(
            UserSessionManager.getInstance().userId,
            viewModel.OtherProfileCallback()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a9)
        // The view model must exist before any watcher or observer below is attached, because they
        // all dereference it.
        viewModel = ViewModelProviders.of(this)[ProfileEditViewModel::class.java]
        val data = intent?.getParcelableExtra<BuzzProfile>(ProfileConstants.profileInfoKey)
        todoTaskIds = intent?.getIntegerArrayListExtra("todo_task_id_list")
        enterFrom = intent?.getIntExtra("enter_from", -1)
        // A profile passed in the intent becomes myProfile directly, and only a missing one
        // triggers a fetch.
        if (data != null) {
            viewModel.myProfile.value = data
        } else {
            viewModel.socialNetworkApi.fetchProfile(
                UserSessionManager.getInstance().userId,
                viewModel.MyProfileCallback()
            )
        }
        // Every action closes the screen with result code 112. Only the action string "discard"
        // also reports the follow stats.
        val discardListener = object : ActionListener {
            override fun onAction(action: String) {
                if (action == "discard") {
                    if (enterFrom != null && enterFrom != -1) {
                        FollowStatsReporter.reportProfileFollow(this@BuzzAccountModifyActivity, enterFrom!!, false, todoTaskIds)
                    }
                }
                setResult(112)
                finish()
            }
        }
        discardDialogFragment = ConfirmDialog.Builder()
                .title(FrameworkGlobals.application.resources.getString(R.string.bq))
                .confirmText(FrameworkGlobals.application.resources.getString(R.string.bp))
                .cancelText(FrameworkGlobals.application.resources.getString(R.string.bn))
                .content(FrameworkGlobals.application.resources.getString(R.string.b2x))
                .build().apply {
                    this.actionListener = discardListener
                }

        setViewVisible(cl_select_zodiac, BuzzModelConfig.zodiacEditTextShow.value)
        progressDialog = ProgressDialog(this)
        progressDialog.setProgressDrawable(FrameworkGlobals.application.resources.getDrawable(R.drawable.cc))
        progressDialog.setMessage(getString(R.string.rp))
        progressDialog.setCancelable(true)

        // The pendant label auto-sizes between 10 and 14 sp in steps of 2 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_add_avatar_pendants, 10, 14, 2, TypedValue.COMPLEX_UNIT_SP)

        // Static suffix shown next to name_length_tip, giving a counter such as "12/25". The
        // description uses "/100".
        name_length_tip_post.text = "/25"
        account_name_text.onFocusChangeListener = nameFocusListener
        account_name_text.addTextChangedListener(nameWatcher)

        desc_length_tip_post.text = "/100"
        account_desc_text.onFocusChangeListener = descFocusListener
        account_desc_text.addTextChangedListener(descWatcher)

        account_gender_text.addTextChangedListener(genderWatcher)
        account_birthday_text.addTextChangedListener(birthdayWatcher)


        account_gender_text.setOnClickListener {
            // The dialog passes the tapped index, 0 or 1, to setGender. The view model maps it to
            // a value.
            val genders = arrayOf(getString(R.string.py), getString(R.string.pz))
            AlertDialog.Builder(this)
                .setItems(genders) { _, which ->
                    viewModel.setGender(which)
                }
                .show()
        }

        account_birthday_text.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on today's date. Its month is zero-based, hence the +1, and
            // Locale.US keeps the digits ASCII. For example, 2000, month 0 and day 5 give
            // "2000-01-05". The draft is written before setText, which then fires birthdayWatcher
            // for the hint.
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                viewModel.ensureDraft()
                viewModel.draft?.birthday = birthday
                account_birthday_text.setText(birthday)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<EditText>(R.id.account_zodiac_text)!!.addTextChangedListener(zodiacWatcher)

        findViewById<SSImageView>(R.id.name_clear)!!.setOnClickListener {
            account_name_text.setText("")
        }

        findViewById<SSImageView>(R.id.desc_clear)!!.setOnClickListener {
            account_desc_text.setText("")
        }


        ss_change_account_cancle.setOnClickListener {
            checkDiscard()
        }

        // The isShowing check and the unclickable button stop a second save while one is running.
        // refreshSaveButton in the bindResult observer makes the button clickable again.
        ss_change_account_save.setOnClickListener {
            if (!progressDialog.isShowing) {
                progressDialog.show()
                ss_change_account_save.isClickable = false
                launch { viewModel.saveProfile() }
            }
        }

        // Edit item click
        account_head_image_avatar.setIconBorder(ScreenUtils.dpToPx(this, 3F), Color.parseColor("#ffffff"))
        // The request code routes the picked image to the avatar branch of onActivityResult. The
        // background uses backgroundRequestCode in the same way.
        account_head_image_avatar.getAvatarIcon().setOnClickListener {
            com.ss.android.buzz.social.openSelectImage(this, avatarRequestCode)
        }
        account_head_image_avatar.getAvatarIcon().setBackgroundResource(R.drawable.de)

        account_bg_image.setOnClickListener {
            com.ss.android.buzz.social.openSelectImage(this, backgroundRequestCode)
        }
        account_head_image_check_tip.setOnClickListener(HeadImageTipClickListener(this))
        ll_profile_bg_reject.setOnClickListener(ProfileBgRejectTipClickListener(this))

        if (isPendantEntranceShown) {
            ScreenUtils.setViewVisibility(add_avatar_pendants_layout, View.VISIBLE)

            add_avatar_pendants_layout.setOnDebounceClickListener {
                openPendantEntranceLink(this)
            }
        }

        // Taps are throttled to the double-tap timeout. The chooser's result returns under request
        // code 1001 and is rendered in onActivityResult.
        account_zodiac_text.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                val intent = Intent(this@BuzzAccountModifyActivity, BuzzChooseZodiacActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                }
                startActivityForResult(intent, 1001)
            }
        })

        // setText on the name and description fields fires their watchers, which copy the loaded
        // values into the draft. This is why checkDiscard uses isNameChanged and
        // isDescriptionChanged rather than a non-null test for those two fields. Birthday's
        // watcher only updates the hint, so the loaded birthday never reaches the draft this way.
        viewModel.myProfile.observe(this, ProfileObserver(this))
        // When otherProfile changes, only slide-close is re-evaluated. The draft and the shown
        // fields are not touched here.
        viewModel.otherProfile.observe(this, Observer {
            updateSaveState()
        })
        // Two observers receive each bindResult value. This one handles the dialog and button
        // state, and SaveResultObserver handles the outcome.
        viewModel.bindResult.observe(this, Observer {
            progressDialog.dismiss()
            refreshSaveButton(this)
        })
        viewModel.bindResult.observe(this, SaveResultObserver(this))
    }

    /**
     * Super is not called, and false is returned for every key. Back is routed to checkDiscard,
     * which either shows the confirm dialog or finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkDiscard()
        }
        return false
    }

    fun checkDiscard() {
        //是否有内容更改
        val editData = viewModel.draft
        val oldData = viewModel.myProfile.value

        // Gender, birthday, city and zodiac count as changed only when set in the draft and
        // different from the loaded profile. City is compared trimmed against location. Any
        // non-null backgroundUrl counts as a change. The zodiac is compared with the enName of the
        // option whose trimmed name equals the text of the "horoscope" user tag.
        val hasDiscardChanged = (editData?.gender != null && editData?.gender != oldData?.gender)
            || (editData?.birthday != null && editData?.birthday != oldData?.birthday)
            || (editData?.city != null && editData?.city?.trim() != oldData?.location?.trim())
            || viewModel.hasFirstAccountId
            || editData?.backgroundUrl != null
            || viewModel.isNameChanged()
            || viewModel.isDescriptionChanged()
            || (editData?.zodiac != null && editData?.zodiac != ServiceRegistry.getFirst(ProfileOptionProvider::class.java).getZodiacOptions(this).find { option ->
                option.name.trim() == oldData?.userTags?.find { it.name == "horoscope" }?.text
            }?.enName)

        // Pop to ask
        if (hasDiscardChanged) {
            // When changes exist and the dialog is not yet added, the method returns after trying
            // to show it, so the screen stays open until the dialog's listener finishes it. Any
            // exception from showNow is swallowed.
            if (!discardDialogFragment.isAdded) {
                try {
                    discardDialogFragment.showNow(this.supportFragmentManager, "Discard Modify")
                } catch (e: Exception) {
                }
                return
            }
        }
        // This is the no-change path. It reports follow stats when enterFrom is set, then finishes
        // without setting a result code, unlike the dialog path's 112.
        if (enterFrom != null && enterFrom != -1) {
            FollowStatsReporter.reportProfileFollow(this@BuzzAccountModifyActivity, enterFrom!!, false, todoTaskIds)
        }
        finish()
    }

    // Compares the edited name and description with the loaded profile
    fun updateSaveState() {
        // Compares raw field text, whereas the draft stores trimmed text. A name "Ann " against a
        // loaded "Ann" disables slide-close. A null profile also disables it, because the text
        // never equals null.
        val name = account_name_text.text.toString()
        val profile = viewModel.myProfile.value
        val isUnchanged = name == profile?.name
            && account_desc_text.text.toString() == viewModel.myProfile.value?.description
        setSlideCloseEnabled(isUnchanged)
    }

    private fun setAvatarImage(url: String) {
        // Both the large and small avatar views load the same URL with a circular crop and the
        // same placeholder.
        account_head_image_avatar.getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().loadModel(url)
        account_head_image_avatar_small.getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().loadModel(url)
    }

    private fun setBackgroundImage(url: String) {
        account_bg_image.placeholderRes(R.drawable.qk).loadModel(url)
    }

    /**
     * Sends a "profile_modify_result" event whose only parameter is the given result string.
     */
    fun reportModifyResult(result: String) {
        val event = object : V3Event() {
            override fun getTagName(): String = "profile_modify_result"
        }
        event.combineMapV3(
            mapOf(
                "result" to result
            )
        )
        EventReporter.report(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == avatarRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data == null) {
                        // A successful pick without data leaves the draft untouched and reloads
                        // the image from viewModel.firstAccountId.
                        setAvatarImage(viewModel.firstAccountId)
                    } else {
                        viewModel.ensureDraft()
                        // The draft stores the path of the returned Uri, and the same path is
                        // loaded for display.
                        viewModel.draft?.headerUrl = data.data!!.path!!
                        setAvatarImage(data.data!!.path!!)
                    }
                    reportResult("avatar", "SUCCEEDED")
                }
                Activity.RESULT_CANCELED -> reportResult("avatar", "CANCELED")
                else -> {
                    reportResult("avatar", "ERROR")
                    setAvatarImage(viewModel.firstAccountId)
                }
            }
        } else if (requestCode == backgroundRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        viewModel.ensureDraft()
                        // Setting backgroundUrl is enough on its own for checkDiscard to treat the
                        // screen as changed.
                        viewModel.draft?.backgroundUrl = data.data!!.path!!
                        setBackgroundImage(data.data!!.path!!)
                    } else {
                        setBackgroundImage(viewModel.secondAccountId)
                    }
                    reportResult("background", "SUCCEEDED")
                }
                Activity.RESULT_CANCELED -> reportResult("background", "CANCELED")
                else -> {
                    reportResult("background", "ERROR")
                    setBackgroundImage(viewModel.secondAccountId)
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A missing or empty extra leaves the zodiac field unchanged.
            val zodiacTmp: String = data?.getStringExtra("zodiac_result") ?: ""

            if (zodiacTmp.isNotEmpty()) {
                // The two leading spaces are a prefix: the icon span covers the first one, and
                // zodiacWatcher strips both before matching. If no option has an icon, the text
                // keeps the two plain spaces, and the watcher still parses it.
                val zodiac = SpannableStringBuilder("  $zodiacTmp")
                val options = ServiceRegistry.getFirst(ProfileOptionProvider::class.java).getZodiacOptions(this)
                val icon = options.find { it.name == zodiacTmp }?.iconRes
                if (icon != null) {
                    if (zodiac.isNotEmpty()) {
                        zodiac.setSpan(ImageSpan(this, icon), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                findViewById<EditText>(R.id.account_zodiac_text)!!.setText(zodiac)
            }
        }
    }

    /**
     * Sends a "profile_image_pick_result" event. The type is "avatar" or "background", and the
     * result is SUCCEEDED, CANCELED or ERROR.
     */
    private fun reportResult(type: String, result: String) {
        val event = object : V3Event() {
            override fun getTagName(): String = "profile_image_pick_result"
        }
        event.combineMapV3(mapOf("type" to type, "result" to result))
        EventReporter.report(event)
    }

    companion object {
        /**
         * Request code for the avatar pick. backgroundRequestCode is 2, and the zodiac chooser
         * uses the literal 1001.
         */
        var avatarRequestCode = 1

        /**
         * Starts with save enabled and disables it on any failed rule. Then it sets both
         * clickability and text color (fb for enabled, f8 for disabled).
         */
        private fun refreshSaveButton(activity: BuzzAccountModifyActivity) {
            var isEnableSave = true
            val viewModel = activity.viewModel
            val len = activity.findViewById<EditText>(R.id.account_name_text)!!.text.length
            // The 1..25 length rule applies only when the name differs from the loaded one. An
            // unchanged 30-character name therefore does not block saving.
            if (viewModel.isNameChanged()) {
                if (len !in 1..25) {
                    isEnableSave = false
                }
            }
            // all() is true for an empty string, so an empty name disables save, as do names made
            // only of spaces, tabs or newlines. Other whitespace characters do not count here.
            if (activity.findViewById<EditText>(R.id.account_name_text)!!.text.toString().all { it == '\n' || it == ' ' || it == '\t' }) {
                isEnableSave = false
            }
            // The description limit, like the name limit, is checked only when the description has
            // changed.
            if (viewModel.isDescriptionChanged()) {
                if (activity.findViewById<EditText>(R.id.account_desc_text)!!.text.length > 100) {
                    isEnableSave = false
                }
            }

            if (isEnableSave) {
                activity.findViewById<TextView>(R.id.ss_change_account_save)!!.apply {
                    isClickable = true
                    setTextColor(ContextCompat.getColor(activity, R.color.fb))
                }
            } else {
                activity.findViewById<TextView>(R.id.ss_change_account_save)!!.apply {
                    isClickable = false
                    setTextColor(ContextCompat.getColor(activity, R.color.f8))
                }
            }
        }

        private const val backgroundRequestCode = 2

        private fun openSelectImage(activity: BuzzAccountModifyActivity, requestCode: Int) {
            CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                val intent = Intent(Intent.ACTION_PICK).setType("image/*")
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

}
