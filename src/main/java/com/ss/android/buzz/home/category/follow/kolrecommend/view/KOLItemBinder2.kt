/*
 * Renders a KolRecommendEvent with a fixed inflated layout and gives it no data. Each time that
 * row is attached to the window, it sends a new ReloadAction to every registered observer.
 * Observers are kept in a list that holds no duplicates, and every attach walks that list in the
 * order the observers were added.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.ReloadAction
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import me.drakeet.multitype.ItemViewBinder

class KOLItemBinder2 : ItemViewBinder<KolRecommendEvent, KOLRecommendHolder>(), Observable<ComponentEvent>  {
    private val mObserverList = ArrayList<Observer<ComponentEvent>>()

    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList

    /**
     * An observer of any supertype of ComponentEvent can take a ComponentEvent, so narrowing the
     * type here matches how onAction is called later.
     */
    override fun addObserver(observer: Observer<in ComponentEvent>) {
        @Suppress("UNCHECKED_CAST")
        val o = observer as Observer<ComponentEvent>
        // Registering the same observer twice still leaves one entry, so each attach notifies it
        // only once.
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        @Suppress("UNCHECKED_CAST")
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KOLRecommendHolder {
        val root = inflater.inflate(R.layout.kb, parent, false)
        return KOLRecommendHolder(root)
    }

    /**
     * Binding is left empty, so the row shows only what the layout itself contains.
     */
    override fun onBindViewHolder(holder: KOLRecommendHolder, item: KolRecommendEvent) {
    }

    /**
     * RecyclerView attaches a row again whenever it scrolls back into view, so every reappearance
     * triggers another reload. super runs first so the base binder keeps its own handling.
     */
    override fun onViewAttachedToWindow(holder: KOLRecommendHolder) {
        super.onViewAttachedToWindow(holder)
        val action = ReloadAction()
        mObserverList.forEach {
            it.onAction(action)
        }
    }
}
