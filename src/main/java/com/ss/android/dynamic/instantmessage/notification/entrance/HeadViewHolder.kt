package com.ss.android.dynamic.instantmessage.notification.entrance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * Hosts a horizontal row of entrance tiles and passes updateMsgCount on to each tile's click
 * handling.
 */
class HeadViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    private val updateMsgCount : (Int) -> Unit
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.qu, parent, false)), LayoutContainer {
    private val headAdapter = SafeMultiTypeAdapter()
    private var headRecyclerView: RecyclerView = itemView.findViewById(R.id.head_recycler_view)!!

    override val containerView: View?
        get() = itemView

    init {
        headRecyclerView.layoutManager = LinearLayoutManager(itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        headAdapter.register(NotificationCountDetail::class.java,
            NotificationEntranceAdapter(
                updateMsgCount,
                {
                    // The width comes from the shorter screen side, so it does not change with
                    // orientation. For example, a 1080×2340 screen gives 270 px per tile.
                    Math.min(ScreenUtils.getScreenWidth(itemView.context), ScreenUtils.getScreenHeight(itemView.context)) / 4
                })
        )
        headRecyclerView.adapter = headAdapter
    }
}
