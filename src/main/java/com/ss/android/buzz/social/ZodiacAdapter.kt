/*
 * Shows zodiac options in a RecyclerView, one row each with icon, name and a check mark that is
 * visible when the option's selected flag is set. Tapping a row sets the flag on that option,
 * clears it on every other option, and redraws the list. The flags live on the ZodiacOption
 * objects themselves, so whoever passed the list sees the change. If the context is an Activity,
 * the tap also returns the tapped name under "zodiac_result" with RESULT_OK and finishes that
 * Activity.
 */
package com.ss.android.buzz.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.profile.ZodiacOption
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.setViewVisible

class ZodiacAdapter(
  private val context: Context,
  private var zodiacs: List<ZodiacOption>
)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

  override fun getItemCount(): Int = zodiacs.size

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder =
    ZodiacViewHolder(LayoutInflater.from(context).inflate(R.layout.oz, parent, false))

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // The cast holds because onCreateViewHolder only ever creates ZodiacViewHolder instances.
    with(holder as ZodiacViewHolder){
      iconView.setImageResource(zodiacs[position].iconRes)
      textView.text = zodiacs[position].name
      setViewVisible(checkedView, zodiacs[position].selected)

      // A new listener is attached on every bind, and it uses the position value captured at that
      // bind.
      itemView.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT){
        override fun onThrottledClick(view: View?) {
          view?.let {
            // Only the tapped zodiac stays selected
            zodiacs[position].selected = true
            zodiacs.forEachIndexed{ index: Int, zodiacOption: ZodiacOption ->
              if(index != position) zodiacOption.selected = false
            }
            // The whole list is refreshed because the previously checked row, which may be
            // anywhere, must hide its mark.
            notifyDataSetChanged()
            (context as? Activity)?.let {
              it.setResult(Activity.RESULT_OK, Intent().putExtra("zodiac_result", zodiacs[position].name))
              it.finish()
            }
          }
        }
      })
    }
  }

  class ZodiacViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val iconView: SSImageView
    val textView: SSTextView
    val checkedView: SSImageView

    init {
      // The !! makes a row layout that lacks any of these ids fail when the holder is created, not
      // later when it is bound.
      iconView = itemView.findViewById(R.id.iv_zodiac)!!
      textView = itemView.findViewById(R.id.tv_zodiac)!!
      checkedView = itemView.findViewById(R.id.iv_checked)!!
    }
  }
}
