/*
 * Supplies a LocationProvider whose row views are anonymous LocationItemViews that ignore the
 * PoiItem they are given. Its location dialog is never created.
 */
package com.ss.android.buzz.location

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ss.android.buzz.PoiItem
import com.ss.android.helolayer.Layer

class LocationItemViewFactoryImpl : LocationProvider {
    override fun createLocationView(context: Context): LocationItemView {
        return object : LocationItemView(context) {
            override fun bindPoiItem(item: PoiItem) {
            }
        }
    }

    override fun createLocationDialog(
        activity: FragmentActivity,
        position: RequestPosition,
        callback: LocationCallback?
    ): Layer? {
        // Callers get null here in every case, so they must cope with having no dialog.
        return null
    }
}
