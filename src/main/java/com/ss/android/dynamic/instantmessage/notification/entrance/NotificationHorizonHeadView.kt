package com.ss.android.dynamic.instantmessage.notification.entrance

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.ui.GenericDiffCallback
import me.drakeet.multitype.MultiTypeAdapter

class NotificationHorizonHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle){
    private var entranceAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = SafeMultiTypeAdapter()
    private var listDiffer = GenericDiffCallback<BaseNotificationEvent>()
    val items : ArrayList<BaseNotificationEvent> = ArrayList()

    private fun setData2HorizonHeadAdapter(list: List<BaseNotificationEvent>) {
        (entranceAdapter as? MultiTypeAdapter)?.let {
            it.setItems(list)
            // The adapter's list is replaced before the diff is dispatched, so rows bound during
            // the dispatch read the new items.
            listDiffer.setData(list).calculateDiff().dispatchUpdatesTo(it)
        }
    }

    /**
     * Tiles split the screen evenly up to four items; beyond four each gets a quarter and the row
     * scrolls. For example, a 1080 px screen gives 360 px for 3 items and 270 px for 6.
     */
    fun getEachItemWidth(): Int {
        return if (items.size <= 4) {
            ScreenUtils.getScreenWidth(context) / items.size
        } else {
            ScreenUtils.getScreenWidth(context) / 4
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        (entranceAdapter as MultiTypeAdapter).register(NotificationCountDetail::class.java,
            NotificationEntranceAdapter({

            }, {
                // This is evaluated on every bind, so the width follows the current size of items.
                getEachItemWidth()
            })
        )
        setAdapter(entranceAdapter)
        // At this point items is still empty.
        setData2HorizonHeadAdapter(items)
    }
}
