/*
 * Lets the user turn the comment filter on or off and edit its keywords, keeping PrivacyManager's
 * privacy list LiveData and the server in step. Clicks on the title or the switch go through
 * toggleFilter to updateFilters. That method flips the item whose key is 401, writes the list back
 * to the LiveData and sends the change through setPrivacyOption. FilterStateObserver watches that
 * LiveData: it seeds the local keywords and the KeywordsAdapter once, and animates the keyword
 * list in or out when the status changes. Keyword edits reach the server only through
 * submitKeywords, which runs on back press or on a slide-back check and compares the edits with
 * the last known keywords.
 */
package com.ss.android.buzz.privacy.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.privacy.PrivacyManager
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.buzz.privacy.ui.adapter.KeywordsAdapter
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.slideback.SlideBackDelegate
import com.ss.android.utils.dipToPx
import com.ss.android.utils.toJsonArray

class PrivacyCommentFilterActivity : AbsSlideBackActivity() {

    /**
     * Last status the observer applied to the switch. It starts at false, so an initial off status
     * triggers no animation or visibility change.
     */
    private var filterEnabled: Boolean = false
    /**
     * Keywords last seen from the server or last submitted; updateFilters compares new lists
     * against it to find added and deleted words.
     */
    private val keywords = ArrayList<String>()
    /**
     * Set only by toggleFilter and cleared by the observer after it handles a status change, so
     * only a user toggle makes the list slide in over 300 ms.
     */
    private var animateNextToggle: Boolean = false

    companion object {
        /**
         * Used by both the title and switch listeners: it flips the status with no word list, so
         * the current keywords are sent again unchanged.
         */
        fun toggleFilter(activity: PrivacyCommentFilterActivity) {
            activity.animateNextToggle = true
            activity.updateFilters(true, null)
        }
    }

    override fun onBackPressed() {
        submitKeywords()
        super.onBackPressed()
    }

    /**
     * Collects the adapter's entries, trimmed and with blanks dropped, and sends them only if they
     * differ from keywords. The comparison is ordered, so [a, b] against [b, a] counts as a
     * change. The keyboard is hidden in every case.
     */
    fun submitKeywords() {
        val recyclerView = findViewById<RecyclerView>(R.id.keywords_list)!!
        val adapter = recyclerView.adapter as? KeywordsAdapter
        val submittedKeywords = adapter?.keywords?.filter {
            it.trim() != ""
        }?.map {
            // If the adapter is missing or the cast yields null, nothing is sent.
            it.trim()
        } as? ArrayList<String>
        if (submittedKeywords != null && submittedKeywords != keywords) {
            updateFilters(false, submittedKeywords)
        }
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<LinearLayout>(R.id.filter_container)!!.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rx)

        val titleBar = this.findViewById<TitleBarView>(R.id.title_bar_layout)!!
        titleBar.setTitleText(R.string.pd)
        titleBar.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        // onBackPressed submits pending keywords before the activity closes.
        titleBar.setOnBackClickListener {
            onBackPressed()
            finish()
        }

        val filterContainer = findViewById<LinearLayout>(R.id.filter_container)!!
        filterContainer.setOnTouchListener(FilterContainerTouchListener(this))

        // An adapter already on the view is kept; a new one is given the filter container.
        findViewById<RecyclerView>(R.id.keywords_list)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = it.adapter ?: KeywordsAdapter(
                this,
                findViewById<LinearLayout>(R.id.filter_container)!!
            )
            // With no cached off-screen views, rows that scroll away go straight to the recycled
            // pool and are bound again when they return.
            it.setItemViewCacheSize(0)
            it.setOnTouchListener(KeywordsTouchListener(this))
        }

        findViewById<SSTextView>(R.id.item_title)!!.setOnClickListener(TitleClickListener(this))

        findViewById<SwitchCompat>(R.id.item_toggle)!!.setOnClickListener(ToggleClickListener(this))

        setSlideListener(SlideBackListener(this))

        // LiveData delivers any value it already holds on registration, which seeds the keyword
        // list and the switch state.
        PrivacyManager.getPrivacyList(false).observe(this, FilterStateObserver(this))
    }

    /**
     * Works on the list item whose key is 401; if the LiveData holds no list or no such item,
     * nothing happens. A null word list means a status toggle, which sends the current keywords
     * with empty added and deleted arrays. Otherwise the new list is compared with keywords.
     * Example: keywords [a, b] and new list [b, c] give words [b, c], added [c] and deleted [a],
     * and keywords becomes [b, c].
     */
    private fun updateFilters(responseToToggle: Boolean, commentFilterWords: List<String>?) {
        val list = PrivacyManager.getPrivacyList(false).value ?: return
        val item = list.indexOfFirst { it.key == 401 }
        if (item < 0) {
            return
        }
        val privacyItem = list[item]
        if (responseToToggle) {
            privacyItem.status = !privacyItem.status
        }
        val wordsArray = ArrayList<String>()
        val addedArray = ArrayList<String>()
        val deletedArray = ArrayList<String>()
        if (commentFilterWords == null) {
            privacyItem.commentFilterWords = keywords.toList()
            wordsArray.addAll(keywords)
        } else {
            wordsArray.addAll(commentFilterWords)
            privacyItem.commentFilterWords = commentFilterWords
            // Each match removes one copy from keywords, so whatever remains is the deleted set. A
            // word given twice against one stored copy is removed once and added once.
            commentFilterWords.forEach {
                if (keywords.contains(it)) {
                    keywords.remove(it)
                } else {
                    addedArray.add(it)
                }
            }
            deletedArray.addAll(keywords)
            keywords.clear()
            keywords.addAll(commentFilterWords)
        }
        // Assigning the same list again notifies observers, so FilterStateObserver sees the
        // flipped status and animates the list.
        PrivacyManager.getPrivacyList(false).value = list
        PrivacyManager.setPrivacyOption(
            privacyItem.key,
            if (privacyItem.status) privacyItem.onStatusValue else privacyItem.offStatusValue,
            wordsArray.toTypedArray().toJsonArray(),
            addedArray.toTypedArray().toJsonArray(),
            deletedArray.toTypedArray().toJsonArray(),
            {
                //Do nothing here
            },
            {
                //Do nothing here
            }
        )
    }

    /**
     * Title clicks toggle the filter exactly as the switch does.
     */
    class TitleClickListener(private val activity: PrivacyCommentFilterActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            toggleFilter(activity)
        }

    }

    class ToggleClickListener(private val activity: PrivacyCommentFilterActivity) :
        View.OnClickListener {
        /**
         * The switch's checked state is set again by the observer once the LiveData shows the
         * flip.
         */
        override fun onClick(v: View?) {
            toggleFilter(activity)
        }

    }

    class SlideBackListener(private val activity: PrivacyCommentFilterActivity) :
        SlideBackDelegate.SlideCondition {
        /**
         * Each check submits pending keywords and then always reports false as the slide
         * condition.
         */
        override fun canSlide(): Boolean {
            activity.submitKeywords()
            return false
        }

    }

    class FilterContainerTouchListener(private val activity: PrivacyCommentFilterActivity) :
        View.OnTouchListener {
        /**
         * A touch on the container takes focus from the keyword row being edited and hides the
         * keyboard; returning false leaves the event unconsumed.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val recyclerView = activity.findViewById<RecyclerView>(R.id.keywords_list)!!
            val adapter = recyclerView.adapter as? KeywordsAdapter
            adapter?.focusedView?.clearFocus()
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                activity.findViewById<LinearLayout>(R.id.filter_container)!!.windowToken,
                0
            )
            return false
        }
    }

    /**
     * Reacts to privacy list updates for the item whose key is 401 and ignores lists without it.
     */
    class FilterStateObserver(private val activity: PrivacyCommentFilterActivity) : Observer<List<PrivacyItem>> {
        override fun onChanged(list: List<PrivacyItem>?) {
            val commentFilter =
                list?.firstOrNull { it.key == 401 }
            if (commentFilter != null) {
                // Seeds only while keywords is empty, so later updates do not duplicate rows
                // already shown.
                if (activity.keywords.isEmpty()) {
                    commentFilter.commentFilterWords?.let { activity.keywords.addAll(it) }
                    val adapter =
                        (activity.findViewById<RecyclerView>(R.id.keywords_list)!!.adapter as? KeywordsAdapter)
                    // Words are inserted from index 1, after the adapter's first entry, which
                    // needs the adapter list to hold at least one entry. Example: three stored
                    // words become adapter positions 1 to 3.
                    adapter?.keywords?.addAll(1, activity.keywords)
                    activity.findViewById<RecyclerView>(R.id.keywords_list)!!.adapter?.notifyItemRangeInserted(1, activity.keywords.size)
                }
                if (activity.filterEnabled != commentFilter.status) {
                    activity.filterEnabled = commentFilter.status
                    val toggle = activity.findViewById<SwitchCompat>(R.id.item_toggle)!!
                    toggle.isChecked = activity.filterEnabled
                    // To show the list, it fades in over 300 ms and slides down from 48 dp above.
                    // The slide is instant unless a user toggle set animateNextToggle, so the
                    // first load does not slide.
                    if (activity.filterEnabled) {
                        val animationSet = AnimationSet(true)
                        val alphaAnimation = AlphaAnimation(0F, 1F)
                        alphaAnimation.duration = 300L
                        animationSet.addAnimation(alphaAnimation)
                        val translateAnimation =
                            TranslateAnimation(
                                0F,
                                0F,
                                -48F.dipToPx(activity.application),
                                0F
                            )
                        translateAnimation.duration = if (activity.animateNextToggle) 300L else 0L
                        animationSet.addAnimation(translateAnimation)
                        activity.findViewById<RecyclerView>(R.id.keywords_list)!!.let {
                            it.visibility = View.VISIBLE
                            it.startAnimation(animationSet)
                        }
                    } else {
                        // To hide the list, it fades out and slides up 48 dp over 300 ms, whatever
                        // animateNextToggle holds.
                        val animationSet = AnimationSet(true)
                        val alphaAnimation = AlphaAnimation(1F, 0F)
                        alphaAnimation.duration = 300L
                        animationSet.addAnimation(alphaAnimation)
                        val translateAnimation =
                            TranslateAnimation(
                                0F,
                                0F,
                                0F,
                                -48F.dipToPx(activity.application)
                            )
                        translateAnimation.duration = 300L
                        animationSet.addAnimation(translateAnimation)
                        activity.findViewById<RecyclerView>(R.id.keywords_list)!!.let {
                            // Visibility becomes GONE before the animation starts.
                            it.visibility = View.GONE
                            it.startAnimation(animationSet)
                        }
                    }
                    // Cleared after any status change, so a later server-driven change shows
                    // without the slide.
                    activity.animateNextToggle = false
                }
            }
        }
    }

    class KeywordsTouchListener(private val activity: PrivacyCommentFilterActivity) :
        View.OnTouchListener {
        /**
         * Does the same work as FilterContainerTouchListener in the opposite order; returning
         * false lets the list still scroll.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                activity.findViewById<LinearLayout>(R.id.filter_container)!!.windowToken,
                0
            )
            val recyclerView = activity.findViewById<RecyclerView>(R.id.keywords_list)!!
            val adapter = recyclerView.adapter as? KeywordsAdapter
            adapter?.focusedView?.clearFocus()
            return false
        }

    }
}
