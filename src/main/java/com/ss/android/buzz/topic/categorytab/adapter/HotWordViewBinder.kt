/*
 * Fills each hot-word row from a BuzzHotWordsData: rank number, cover or snapshot image, text,
 * optional label icon and a compact heat count. Each bind also sets a click listener and reports a
 * show event. onCreateViewHolder passes the typeface, context and event params into the holder,
 * and binding reads them back from the holder. Each view is set in every branch because recycled
 * holders would otherwise keep an earlier row's state.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import me.drakeet.multitype.ItemViewBinder
import java.text.DecimalFormat

class HotWordViewBinder(
    val context: Context?,
    val typeface: Typeface,
    val eventParamHelper: EventParams
) : ItemViewBinder<BuzzHotWordsData, HotWordSnapshotHolder>() {

  override fun onBindViewHolder(
      holder: HotWordSnapshotHolder,
      item: BuzzHotWordsData
  ) {
    val context = this.context
    val listPosition = holder.layoutPosition
    // Only layout position 1 hides the top divider, and the bottom divider is always hidden.
    listPosition.let { position ->
      if (listPosition == 1) {
        holder.rootView.findViewById<View>(R.id.hot_word_top_divider)!!.visibility = View.INVISIBLE
      } else {
        holder.rootView.findViewById<View>(R.id.hot_word_top_divider)!!.visibility = View.VISIBLE
      }
      holder.rootView.findViewById<View>(R.id.hot_word_bottom_divider)!!.visibility = View.INVISIBLE
      // Type 2 marks a topic and any other type a trend. The same class string goes to the click
      // listener and to the show event.
      val trendClass = if (item.type == 2) "topic" else "trends"
      holder.rootView.setOnClickListener(HotWordSnapshotHolder.SnapshotClickListener(holder, item, context, trendClass))

      val textView = holder.rootView.findViewById<SSTextView>(R.id.hotword_sequence)!!
      textView.typeface = holder.typeface
      // The label is the raw layout position, so position 3 shows "3.".
      textView.text = "$position."
      // The number is drawn at 14sp.
      holder.rootView.findViewById<SSTextView>(R.id.hotword_sequence)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

      //data.type = 2, cover image
      val urlList = item.image?.urlList
      // Only type 2 with a non-empty first image URL loads the remote cover over the placeholder.
      // Every other case uses the holder's own snapshot loading.
      if (item.type == 2 && urlList != null && urlList.isNotEmpty() &&
          !TextUtils.isEmpty(urlList[0].url)
      ) {
        holder.rootView.findViewById<RoundCornerImageView>(R.id.hotword_snapshot)!!
            .placeholderRes(R.drawable.qk)
            .load(urlList[0].url)
      } else {
        holder.loadSnapshot(item.type, item.text)
      }
      holder.rootView.findViewById<SSTextView>(R.id.hotword_content)!!.text =
          item.text
      val tag = item.tag
      // Tags 1 and 2 each show their own icon. Any other tag hides the label and clears its
      // drawable.
      if (tag == 1) {
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!.visibility = View.VISIBLE
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!
            .setImageResource(R.drawable.z5)
      } else if (tag == 2) {
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!.visibility = View.VISIBLE
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!
            .setImageResource(R.drawable.z6)

      } else {
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!.visibility = View.GONE
        holder.rootView.findViewById<SSImageView>(R.id.hotword_label)!!
            .setImageDrawable(null)
      }

      val heat = item.heat
      var heatText = heat?.toLong()
      // The count is cleared first so that a null heat leaves it empty.
      holder.rootView.findViewById<SSTextView>(R.id.hotword_num)!!.text = ""
      heatText?.let { t ->
        var text: String
        val df = DecimalFormat(".0")
        // For example, 999 gives "999", 1234 gives "1.2K" and 2500000 gives "2.5M". From 999_950
        // up the M form is used, because those values would round to "1000.0K".
        text = if (t < 1000) {
          t.toString()
        } else if (t < 999_950) {
          "${df.format(t / 1_000f)}K"
        } else {
          "${df.format(t / 1_000_000f)}M"
        }
        holder.rootView.findViewById<SSTextView>(R.id.hotword_num)!!.text = text
      }
      // The event is sent on every bind, so a row scrolled back into view reports again.
      EventReporter.report(
          BuzzStatEvents.HeloTrendsShowEvent(holder.eventParamHelper)
              .apply {
                trendId = item.id
                this.trendClass = trendClass
                imprId = item.impressionId
              }
      )
    }

  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): HotWordSnapshotHolder {

    val view = inflater.inflate(R.layout.ep, parent, false)

    return HotWordSnapshotHolder(view, typeface, context, eventParamHelper)
  }

}
