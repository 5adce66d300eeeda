/*
 * ViewModel that tracks runnables for a main-thread Handler through weak references, so tracking
 * alone does not keep a runnable alive. When the ViewModel is cleared, every still-reachable
 * runnable is removed from the handler, and later add and remove calls are ignored. All three
 * operations synchronize on the instance.
 */
package com.ss.android.uilib.base.page

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class WeakRunnableQueue : ViewModel() {
    /**
     * Callers post through this handler themselves; addCallback only records the runnable and does
     * not post it.
     */
    val handler = Handler(Looper.getMainLooper())
    private val callbacks = ArrayList<WeakReference<Runnable>>()
    private var destroyed = false
    override fun onCleared() {
        super.onCleared()
        clearAll()
    }

    @Synchronized
    private fun clearAll() {
        // Set before anything else, so add or remove calls made after clearing return at once.
        destroyed = true
        val callbacks = ArrayList<Runnable>()
        this.callbacks.forEach {
            it.get()?.let {
                callbacks.add(it)
            }
        }
        callbacks.forEach {
            handler.removeCallbacks(it)
        }
        this.callbacks.clear()
    }


    @Synchronized
    fun addCallback(runnable: Runnable) {
        if (destroyed) {
            return
        }
        // Entries whose runnable was collected are dropped on each add; duplicates are not
        // checked, so adding one runnable twice stores two entries.
        val iterator: MutableListIterator<WeakReference<Runnable>> = callbacks.listIterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            if (reference.get() == null) {
                iterator.remove()
            }
        }
        callbacks.add(WeakReference(runnable))
    }

    @Synchronized
    fun removeCallback(runnable: Runnable) {
        if (destroyed) {
            return
        }
        // Removes from the handler even when the runnable was never tracked; the loop then drops
        // the matching entries, compared by equals, along with any cleared references.
        handler.removeCallbacks(runnable)
        val iterator: MutableListIterator<WeakReference<Runnable>> = callbacks.listIterator()
        while (iterator.hasNext()) {
            val reference: WeakReference<Runnable> = iterator.next()
            val value: Runnable? = reference.get()
            if (value == null || value == runnable) {
                iterator.remove()
            }
        }
    }

}
