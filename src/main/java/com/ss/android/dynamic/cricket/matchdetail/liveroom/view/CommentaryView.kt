/*
 * Hosts the live commentary card and its language switch. The click listeners report a
 * commentary_switch event and then call switchLanguage. switchLanguage updates the label and
 * colors, resets the view model's live room loader to a first load in the chosen language, starts
 * loading and empties the adapter. ShowPanelClickListener only reveals the language panel, and
 * switchLanguage hides it again.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailViewModel
import com.ss.android.dynamic.cricket.matchdetail.liveroom.diff.TalkDiffCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.utils.app.AppLocaleManager
import android.widget.LinearLayout
import kotlinx.coroutines.launch

class CommentaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val adapter = SafeMultiTypeAdapter()
    var hasMore = false
    var localLanguage: String = ""
    val diffCallback = TalkDiffCallback()
    /**
     * Must be set through setGetHistoryInfoMethod before it is read, because reading a lateinit
     * property that was never set throws.
     */
    lateinit var isNoHistory: () -> Int?
    var preUpdate: Int = 0

    // The views of commentary_card_view, looked up by the module's ids.
    val tv_english: TextView get() = findViewById(R.id.tv_english)!!
    val tv_local: TextView get() = findViewById(R.id.tv_local)!!
    val tv_change_language: TextView get() = findViewById(R.id.tv_change_language)!!
    val ll_change_language: LinearLayout get() = findViewById(R.id.ll_change_language)!!

    fun setGetHistoryInfoMethod(listener: () -> Int?) {
        isNoHistory = listener
    }

    class EnglishClickListener(private val newsView: CommentaryView, private val viewModel: MatchDetailViewModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            val event = object : V3Event() {
                override fun getTagName(): String {
                    return "commentary_switch"
                }
            }
            event.combineMapV3(mapOf("result" to "en"))
            EventReporter.report(event)
            switchLanguage(newsView, newsView.tv_english, newsView.tv_local, "English", "en", viewModel)
        }
    }
    /**
     * Labels the choice with localLanguage and requests the language code of the current app
     * locale.
     */
    class LocalClickListener(private val newsView: CommentaryView, private val viewModel: MatchDetailViewModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            val event = object : V3Event() {
                override fun getTagName(): String {
                    return "commentary_switch"
                }
            }
            event.combineMapV3(mapOf("result" to AppLocaleManager.getInstance().locale.language))
            EventReporter.report(event)
            switchLanguage(newsView, newsView.tv_local, newsView.tv_english, newsView.localLanguage, AppLocaleManager.getInstance().locale.language, viewModel)
        }
    }

    class ShowPanelClickListener(private val newsView: CommentaryView) : View.OnClickListener {
        override fun onClick(v: View?) {
            newsView.ll_change_language.visibility = View.VISIBLE
        }
    }
    companion object {
        /**
         * Language is the label shown and language is the code given to the loader. For the
         * English button they are English and en.
         */
        fun switchLanguage(newsView: CommentaryView, tvSelect: TextView, tvUnSelect: TextView, Language: String, language: String, viewModel: MatchDetailViewModel) {
            newsView.ll_change_language.visibility = View.GONE
            // Choosing the language already shown only hides the panel, so repeated clicks do not
            // reload.
            if (newsView.tv_change_language.text != Language) {
                newsView.tv_change_language.text = Language
                tvSelect.setTextColor(Color.parseColor("#175199"))
                tvUnSelect.setTextColor(Color.parseColor("#131422"))
                viewModel.liveRoom.language = language
                // Reset before the launch, so the next fetch starts over in the new language with
                // no newest id.
                viewModel.liveRoom.firstLoad = true
                viewModel.liveRoom.newestTalkId = ""
                viewModel.scope.launch { viewModel.liveRoom.loadTalks() }
                // Clears the rows, so talks in the old language do not stay mixed with the new
                // page.
                newsView.adapter.setItems(ArrayList<Any>())
                newsView.adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Must run before any id getter is used, since the getters can only find the children that
     * this inflation adds.
     */
    init {
        inflate(context, R.layout.commentary_card_view, this)
    }
}
