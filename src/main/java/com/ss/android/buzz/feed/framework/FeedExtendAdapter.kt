/*
 * Adapter that surrounds feed content with header and footer models and passes shared dependencies
 * into card binders. Every list given to setItems is rebuilt as headers, then content, then
 * footers, and getContentItems strips those models back out. The bind listener, feedContext and
 * analyseReporter reach binders only when they are registered, so set them first; later changes do
 * not reach binders already registered.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.headerfooter.BaseFooterModel
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.OneToManyEndpoint

open class FeedExtendAdapter : SafeMultiTypeAdapter() {
    var tag: String? = null
    var feedContext: FeedAnalyseLogger? = null
    var analyseReporter: AnalyseEvent? = null
    private var listener: ItemBindListener? = null
    var defaultIndex = -1
    var headers: ArrayList<BaseFooterModel> = ArrayList()
    var footers: ArrayList<BaseFooterModel> = ArrayList()

    companion object {
        val TAG = FeedExtendAdapter::class.java.toString();
    }


    override fun toString(): String {
        return "${this.tag}_${super.toString()}"
    }

    // 内容条目，不包括一些header和footer
    fun getContentItems():ArrayList<Any>{
        // Example: headers [H], footers [F] and items [H, a, b, F] give [a, b]; remove drops only
        // the first equal element for each header or footer.
        val items = ArrayList<Any>()
        addAllSafely(items,this.items)

        for (header in headers) {
            items.remove(header)
        }

        for (footer in footers) {
            items.remove(footer)
        }
        return items
    }

    fun setListener(callback: ItemBindListener) {
        this.listener = callback
    }

    /**
     * Final, so every list reaches the base adapter wrapped; header or footer changes show only on
     * the next call.
     */
    final override fun setItems(list: MutableList<*>) {
        super.setItems(wrapWithHeaderFooter(list))
    }

    /**
     * The index is within the wrapped list, so with one header the first content item is at 1.
     */
    fun indexOfItem(item: Any): Int {
        return items.indexOf(item)
    }
    fun wrapWithHeaderFooter(list: MutableList<*>): MutableList<Any> {
        val items = ArrayList<Any>()
        if (!headers.isEmpty()) {
            items.addAll(headers)
        }

        addAllSafely(items,list)

        if (!footers.isEmpty()) {
            items.addAll(footers)
        }
        return items
    }

    /**
     * Equal footers are ignored, and a new one appears in items only after the next setItems.
     */
    fun <D : BaseFooterModel> addFooter(item: D) {
        if (!this.footers.contains(item)) {
            this.footers.add(item)
        }
    }

    // Any list input is copied; errors while copying are silently skipped
    @Suppress("UNCHECKED_CAST")
    private fun addAllSafely(items:ArrayList<Any>,list: MutableList<*>){
        // If the cast or copy throws, the exception is dropped and items keeps what it already
        // held, so setItems may show only headers and footers.
        try {
            // Every element of the list is copied into the result.
            items.addAll(list as Collection<Any>)
        } catch (e: Exception) {
        }
    }


    fun <D : FeedItem, V : FeedViewHolder<D>> registerWithBinders(
        clazz: Class<out D>,
        vararg binders: AbstractFeedCardBinder<D, out V>
    ): OneToManyEndpoint<D> {
        val multiTypeBuilder = super.register(clazz)
        // Each binder gets the listener, and gets the analytics pair only when both parts are set.
        for (binder in binders) {
            if (this.listener != null) {
                binder.setCallback(this.listener!!)
            }

            if (this.feedContext != null && analyseReporter != null) {
                binder.setAnalyseDependencies(this.feedContext!!, this.analyseReporter!!)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return multiTypeBuilder.to(*(binders as Array<ItemViewBinder<D, *>>))
    }

    fun <D : FeedItem, V : FeedViewHolder<D>> registerBinder(
        clazz: Class<out D>,
        binder: AbstractFeedCardBinder<D, V>
    ) {
        super.register(clazz, binder)

        if (this.listener != null) {
            binder.setCallback(this.listener!!)
        }

        if (this.feedContext != null && analyseReporter != null) {
            binder.setAnalyseDependencies(this.feedContext!!, this.analyseReporter!!)
        }
    }

    interface ItemBindListener {
        fun onBindItem(holder: RecyclerView.ViewHolder, index: Int)
    }

}
