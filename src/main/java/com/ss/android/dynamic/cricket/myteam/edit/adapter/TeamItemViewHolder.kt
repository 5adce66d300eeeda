/*
 * Holds an inflated grid cell and handles taps that make the tapped team the single favourite. The
 * click listener edits the presenter's items and favouritePosition directly. It then asks the
 * adapter to redraw the old and new cells, so TeamItemBinder rebinds their check marks.
 */
package com.ss.android.dynamic.cricket.myteam.edit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.presenter.FavouriteTeamPresenter

class TeamItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
  BaseViewHolder(inflater.inflate(R.layout.cricket_myteam_grid_dataitem, parent, false)) {

  class ItemClickListener(
    private val holder: TeamItemViewHolder, private val presenter: FavouriteTeamPresenter
  ) : View.OnClickListener {
    override fun onClick(v: View?) {
      // Move the favourite mark from the previously chosen team to the clicked one
      val currentPos = holder.adapterPosition
      // getOrNull skips the clear when the old position is past the end of the list.
      presenter.items.getOrNull(presenter.favouritePosition)?.teamModel?.favourite = false
      val lastFavouritePos: Int = presenter.favouritePosition
      presenter.favouritePosition = currentPos
      presenter.items.getOrNull(currentPos)?.teamModel?.favourite = true
      if (lastFavouritePos != currentPos) {
        presenter.adapter.notifyItemChanged(lastFavouritePos)
      }
      presenter.adapter.notifyItemChanged(currentPos)
    }

  }

}
