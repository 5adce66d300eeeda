/*
 * Binds PoiItem rows for a multitype list adapter. Each row view comes from the first registered
 * LocationProvider. Binding hands the item to that view and installs a click listener. The
 * listener reports the selection, with the holder's event parameters, to the search presenter.
 */
package com.ss.android.buzz.location.searchlocation

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.PoiItem
import com.ss.android.buzz.location.LocationItemView
import com.ss.android.buzz.location.LocationProvider
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

internal class PoiItemBinder(
    private val presenter: SearchLocationContract.SearchLocationListener,
    private val eventHelper: EventParams
) : ItemViewBinder<PoiItem, PoiViewHolder>() {

    override fun onCreateViewHolder(infater: LayoutInflater, parent: ViewGroup): PoiViewHolder {
        // The provider is looked up each time a holder is created, so whichever LocationProvider
        // is registered first decides what every row looks like.
        val view = ServiceRegistry.getFirst<LocationProvider>(LocationProvider::class.java)
            .createLocationView(parent.context)
        return PoiViewHolder(view, eventHelper)
    }

    override fun onBindViewHolder(holder: PoiViewHolder, item: PoiItem) {
        val presenter = this.presenter
        // The holder's view is the provider's LocationItemView (ViewHolder's own field is a View).
        (holder.itemView as LocationItemView).bindPoiItem(item)

        // The listener is replaced on each bind, so a recycled row reports the item it shows now
        // rather than one it showed earlier.
        holder.itemView.setOnClickListener {
            presenter.onPoiSelected(item, holder.eventHelper)
        }
    }
}
