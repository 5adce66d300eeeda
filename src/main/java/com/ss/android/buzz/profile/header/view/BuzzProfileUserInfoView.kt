/*
 * Fills a profile's user-info header: it inflates the layout, builds a row of tag chips, and
 * supplies click listeners for switching account, copying the search id, editing the profile,
 * showing a guide and opening an auth intro page. bindTags clears the tag row and, for profiles
 * that are not forbidden, sorts the tags by text length and adds one chip per tag. Profiles for
 * which isSelf() is true and that have fewer than three tags also get a trailing add entry.
 * addTagView looks up horoscope and gender icons through ProfileOptionProvider from
 * ServiceRegistry. The nested listeners keep the view, and some keep a profile, and hand off to
 * companion functions or profile extension functions.
 */
package com.ss.android.buzz.profile.header.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.flexbox.FlexboxLayout
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.profile.ProfileOptionProvider
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.data.Tag
import com.ss.android.buzz.profile.header.isSelf
import com.ss.android.buzz.profile.header.toProfileEdit
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.buzz.util.HeloIdGuideUtil
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.toast.ToastUtils
import kotlin.comparisons.compareValues

class BuzzProfileUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Read only when the add entry chip is tapped; bindTags works from its own argument, so both
     * must be set for that tap to open the editor.
     */
    var profile: BuzzProfile? = null


    init {
        // Runs before the property initializer below and before any findViewById in this class.
        inflate(context, R.layout.hi, this)
    }

    // Type 2 marks the "add tag" entry
    val addTag = Tag(
        "add tag",
        resources.getString(
            R.string.aki
        ),
        2
    )


    /**
     * Can be called again and again: the row is emptied first, so chips are never duplicated.
     */
    fun bindTags(profile: BuzzProfile) {
        findViewById<FlexboxLayout>(R.id.fl_profile_tag)!!.removeAllViews()
        // A forbidden profile leaves the row empty; its visibility is not changed here.
        if (profile.isForbidden) {
            return
        }
        findViewById<FlexboxLayout>(R.id.fl_profile_tag)?.visibility = View.VISIBLE
        // A null or empty tag list shows nothing, except the add entry when isSelf() is true.
        if (profile.userTags.isNullOrEmpty()) {
            if (profile.isSelf()) {
                addTagView(addTag)
            }
        } else {
            profile.userTags?.let { tagList ->
                if (tagList.size > 1) {
                    // sortWith reorders the profile's own mutable list in place, so its order
                    // changes for every other reader too.
                    tagList.sortWith(TagLengthComparator())
                }
                // The add entry is shown after the sorted tags so it always renders last. It is not
                // added to the profile's own list. Three or more tags
                // get no add entry.
                tagList.forEach {
                    addTagView(it)
                }
                // E.g. two tags give two chips plus the add entry, while three tags give three
                // chips and no add entry.
                if (tagList.size < 3 && profile.isSelf()) {
                    addTagView(addTag)
                }

            }

        }
    }

    private fun addTagView(tag: Tag) {
        // Tags whose text is null or empty produce no chip.
        if (tag.text.isNullOrEmpty()) {
            return
        }
        // Inflated without a parent; layout params are supplied when the chip is added to the row.
        val itemView: View? = inflate(context, R.layout.hh, null)
        val textView = itemView?.findViewById<SSTextView>(R.id.tag_text)
        val iconView = itemView?.findViewById<SSImageView>(R.id.tag_icon)
        textView?.text = tag.text
        // Checked before the name tests, so the add entry always gets the edit click and its fixed
        // icon.
        if (tag.type == 2) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(R.drawable.xo)
            itemView?.setOnClickListener {
                profile?.let { it.toProfileEdit(context) }
            }
        } else if (tag.name == "horoscope") {
            // The icon is made visible first and hidden again if no zodiac option's name equals
            // the tag text; when context is not an Activity, the lookup is skipped and the icon
            // stays visible.
            iconView?.visibility = View.VISIBLE
            (context as? Activity)?.also { activity ->
                ServiceRegistry.getFirst(ProfileOptionProvider::class.java)
                    .getZodiacOptions(activity).firstOrNull { it.name == tag.text }
                    ?.also {
                        iconView?.setImageResource(it.selectedIconRes)
                    } ?: run {
                    iconView?.visibility = View.GONE
                }
            }
        } else if (tag.name == "gender") {
            // Gender options are matched on their gender field against the tag text, not on a
            // name.
            iconView?.visibility = View.VISIBLE
            (context as? Activity)?.also { activity ->
                ServiceRegistry.getFirst(ProfileOptionProvider::class.java)
                    .getGenderOptions(activity).firstOrNull { it.gender == tag.text }
                    ?.also {
                        iconView?.setImageResource(it.iconRes)
                    } ?: run {
                    iconView?.visibility = View.GONE
                }
            }
        }

        itemView?.let {
            // Each chip gets a 6dp left and 3dp top margin, converted to pixels by dip2px and
            // truncated by toInt.
            val lp = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(
                    ScreenUtils.dip2px(
                        context,
                        6f
                    ).toInt(),
                    ScreenUtils.dip2px(
                        context,
                        3f
                    ).toInt(),
                    0,
                    0
                )
            }
            findViewById<FlexboxLayout>(R.id.fl_profile_tag)!!.addView(
                it,
                lp
            )
        }
    }

    /**
     * Sorts shorter text first, e.g. "ab" (2) before "abcd" (4); compareValues puts null lengths
     * before any number.
     */
    private class TagLengthComparator : Comparator<Tag> {
        override fun compare(o1: Tag, o2: Tag): Int {
            return compareValues(o1.text?.length, o2.text?.length)
        }
    }

    /**
     * Each throttled click opens the switch account dialog; a null view is ignored.
     */
    class ThrottledSwitchAccountClickListener(
        private val extra: Long,
        throttle: Long,
        private val userInfoView: BuzzProfileUserInfoView
    ) : ThrottledClickListener(throttle) {
        override fun onThrottledClick(v: View?) {
            v ?: return
            showSwitchAccountDialog(userInfoView, v)
        }
    }

    /**
     * Behaves the same as ThrottledSwitchAccountClickListener.
     */
    class ThrottledSwitchAccountClickListenerAlt(
        private val extra: Long,
        throttle: Long,
        private val userInfoView: BuzzProfileUserInfoView
    ) : ThrottledClickListener(throttle) {
        override fun onThrottledClick(v: View?) {
            v ?: return
            showSwitchAccountDialog(userInfoView, v)
        }
    }

    companion object {
        /**
         * The fragment manager is null when the view's context is not a FragmentActivity, and it
         * is passed through as is.
         */
        fun showSwitchAccountDialog(userInfoView: BuzzProfileUserInfoView, view: View) {
            val dialogHost = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java)
            dialogHost.showDialog(
                (userInfoView.context as? FragmentActivity)?.supportFragmentManager,
                "homepage_switchdialog",
                "homepage"
            )
        }

        fun openAuthIntro(userInfoView: BuzzProfileUserInfoView, profile: BuzzProfile) {
            val authIntroUrl = profile.authIntroUrl
            // Opens the page only when the URL is non-null, the SDK is Lollipop or newer, and the
            // toggle in BuzzSPModel is on; otherwise it does nothing.
            if (authIntroUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (BuzzSPModel.authIntroductionUrlToggle.value) {
                    SchemaRouter.INSTANCE.openUrl(userInfoView.context, authIntroUrl)
                }
            }
        }
    }

    class CopySearchIdClickListener(
        private val userInfoView: BuzzProfileUserInfoView,
        private val profile: BuzzProfile
    ) : OnClickListener {
        override fun onClick(v: View?) {
            // Null when the context is null or the service is not a ClipboardManager; the copy is
            // then skipped, but the toast still shows.
            val clipboard =
                userInfoView.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("Label", profile.searchId)
            clipboard?.setPrimaryClip(clip)
            ToastUtils.showTextRes(R.string.pq, Toast.LENGTH_SHORT)
        }
    }


    class ProfileNavigationClickListener(
        private val userInfoView: BuzzProfileUserInfoView
    ) : OnClickListener {
        override fun onClick(v: View?) {
            // Hands off to HeloIdGuideUtil with this view's context; the listener itself keeps no
            // state.
            HeloIdGuideUtil.INSTANCE.showHeloIdGuide(userInfoView.context)
        }
    }

    class ProfileActionClickListener(
        private val userInfoView: BuzzProfileUserInfoView,
        private val profile: BuzzProfile
    ) : OnClickListener {
        override fun onClick(v: View?) {
            // Uses the profile captured at construction, not the view's current `profile` field.
            profile.toProfileEdit(userInfoView.context)
        }
    }

    class AuthIntroClickListener(
        private val userInfoView: BuzzProfileUserInfoView,
        private val profile: BuzzProfile
    ) : OnClickListener {
        /**
         * Same behavior as AuthIntroClickListenerAlt: both call openAuthIntro with the captured
         * profile.
         */
        override fun onClick(v: View?) {
            openAuthIntro(userInfoView, profile)
        }
    }

    class AuthIntroClickListenerAlt(
        private val userInfoView: BuzzProfileUserInfoView,
        private val profile: BuzzProfile
    ) : OnClickListener {
        override fun onClick(v: View?) {
            openAuthIntro(userInfoView, profile)
        }
    }
}
