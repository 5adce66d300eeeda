/*
 * Plays the animated covers of an image gallery one at a time, starting at a chosen image and
 * moving to the next GIF slot when each animation ends, while timing how long each slot played.
 * Image loading calls attachDrawable to fill a slot, which wakes any background wait on that
 * slot's lock and then calls tryToStart. startFrom plays right away if it can, or else waits for
 * the start slot on a common-dispatcher coroutine and plays it on the main dispatcher. pause and
 * destroy stop playback, cancel pending waits and report the timed durations. After DESTROYED, the
 * state setter ignores every change.
 */
package com.ss.android.buzz.feed.gif

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.threadpool.ThreadPools
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GalleryCoverDrawableList(list: List<BzImage>, val startIndex: Int, private val context: Context, private val statsTracker: EventParams) : CoroutineScope {

    init {
        // Rejects an empty list or a start index out of range; for example, a list of 3 accepts
        // only 0, 1 or 2.
        if (!(list.isNotEmpty() && startIndex >= 0 && startIndex < list.size)) {
            throw IllegalArgumentException("GalleryCoverDrawableList argument is not valid")
        }
    }

    /**
     * Lifecycle of playback: NOT_ACTIVE allows a new start, PREPARE_START means the start slot is
     * being awaited, and RUNNING means a drawable is playing.
     */
    enum class State {
        NOT_ACTIVE,
        PREPARE_START,
        RUNNING,
        DESTROYED
    }

    /**
     * Per-image playback record; enabled is true only for GIF images, and lock pairs
     * attachDrawable's notifyAll with the wait loops in the await methods.
     */
    class PlaybackSlot(
        var drawableRef: WeakReference<Animatable>? = null,
        val enabled: Boolean,
        val lock: Object = Object()
    ) {
        /**
         * Zero means the slot is not being timed right now.
         */
        var startTime = 0L

        var totalPlayedMillis = 0L
    }

    var started = false

    /**
     * Set when animations are stopped and cleared by playSlot; the end callback checks it to
     * decide whether to chain to the next slot.
     */
    private var stopRequested = false

    var initialized = false

    private var currentSlot: PlaybackSlot? = null

    private val slots : Array<PlaybackSlot> = Array(list.size) { i -> PlaybackSlot(enabled = list[i].isGifMimeType()) }

    private val job = Job()

    /**
     * Every coroutine is a child of job, so destroy cancels all of them at once.
     */
    override val coroutineContext: CoroutineContext = job + ThreadPools.commonDispatcher

    var state = State.NOT_ACTIVE
        set(value) {
            if (state != State.DESTROYED) {
                field = value
            }
        }

    private val timeoutMillis = BuzzModelConfig.keyGifWaitTimeout.value

    /**
     * Set once per start by startFrom and consumed by reportPlayStats, so each start sends stats
     * at most once.
     */
    private val playbackPending = AtomicBoolean(false)

    private val pendingJobs = arrayListOf<Deferred<PlaybackSlot?>>()

    fun pause() {
        if (!started) return
        if (state == State.DESTROYED) return
        stopAllAnimations()
        cancelPendingJobs()
        state = State.NOT_ACTIVE
        reportPlayStats()
    }

    /**
     * Adds the running time to the total; for example, startTime 1000 and now 4500 adds 3500 ms.
     */
    private fun stopCurrentAnimation() {
        currentSlot?.drawableRef?.get()?.stop()
        currentSlot?.let { slot ->
            if (slot.startTime > 0) {
                slot.totalPlayedMillis += System.currentTimeMillis() - slot.startTime
                slot.startTime = 0
            }
        }
        currentSlot = null
    }

    private fun cancelPendingJobs() {
        pendingJobs.forEach {
            it.cancel()
        }
        pendingJobs.clear()
        // Wakes any thread waiting on a slot so its loop checks the condition again.
        slots.forEach { slot ->
            synchronized(slot.lock) {
                slot.lock.notifyAll()
            }
        }
    }

    private fun stopAllAnimations() {
        stopCurrentAnimation()
        slots.forEach { slot ->
            stopRequested = true
            slot.drawableRef?.get()?.stop()
        }
    }

    private fun tryToStart() {
        // Starts only from NOT_ACTIVE, so repeated calls don't queue extra waits.
        if (started && state == State.NOT_ACTIVE) {
            state = State.PREPARE_START
            launch(ThreadPools.fastMainDispatcher) {
                // Checked again on the main dispatcher because pause or destroy may have run
                // before this coroutine began.
                if (state != State.PREPARE_START) return@launch
                val firstJob = this@GalleryCoverDrawableList.async(ThreadPools.commonDispatcher) {
                    awaitFirstDrawable()
                }
                pendingJobs.add(firstJob)
                val firstSlot = firstJob.await()
                pendingJobs.remove(firstJob)
                // The state may have changed while the wait was running, so it is checked again
                // before playing.
                if (state != State.PREPARE_START) return@launch
                playSlot(firstSlot)
            }
        }
    }

    fun destroy() {
        stopCurrentAnimation()
        slots.forEach { slot ->
            stopRequested = true
            slot.drawableRef?.get()?.stop()
            slot.drawableRef = null
        }
        reportPlayStats()
        started = false
        state = State.DESTROYED
        job.cancel()
        cancelPendingJobs()
    }

    private fun reportPlayStats() {
        // Each slot with played time sends both events; the shared tracker's duration and index
        // are overwritten for each slot before sending.
        if (playbackPending.compareAndSet(true, false)) {
            slots.forEachIndexed { index, slot ->
                if (slot.totalPlayedMillis > 0) {
                    statsTracker.putLong("gif_play_duration", slot.totalPlayedMillis)
                    statsTracker.putInt("pic_ind", index)
                    BuzzStatEvents.GifPlay(statsTracker).sendEvent(context)
                    BuzzStatEvents.GifOver(statsTracker).sendEvent(context)
                }
                // Totals are reset so the same time is not reported twice.
                slot.totalPlayedMillis = 0
            }
        }
    }

    /**
     * Blocks the calling thread until the start slot has a drawable; it waits in rounds of
     * timeoutMillis and stops only when the drawable appears or this scope's job is no longer
     * active.
     */
    fun awaitFirstDrawable(): PlaybackSlot? {
        if (state != State.PREPARE_START) return null
        val slot = slots[startIndex]
        synchronized(slot.lock) {
            while (slot.drawableRef?.get() == null && isActive) {
                slot.lock.wait(timeoutMillis)
            }
        }
        return if (isActive) slots[startIndex] else null
    }


    private fun startSlot(index: Int): Boolean {
        return if (index in slots.indices) {
            playSlot(slots[index])
        } else {
            false
        }
    }

    /**
     * Marks the list as started; if the slot has no drawable yet, it falls back to tryToStart,
     * which waits for the start slot.
     */
    fun startFrom(index: Int) {
        if (state == State.DESTROYED) {
            return
        }
        started = true
        if (state == State.NOT_ACTIVE) {
            playbackPending.compareAndSet(false, true)
            if (!startSlot(index)) {
                tryToStart()
            }
        }
    }

    fun nextAnimateDrawable(index: Int): PlaybackSlot? {
        // Wraps the index and skips slots that are not enabled; for slots [gif, jpg, gif] and
        // index 3, i becomes 0, and if no slot is enabled the loop returns to its start and yields
        // -1.
        var i = index % slots.size
        val start = i
        while (!slots[i].enabled) {
            i++
            i %= slots.size
            if (start == i) {
                i = -1
                break
            }
        }
        val slots = slots
        val length = slots.size
        if (i < 0 || length <= i) {
            return null
        }
        val slot = slots[i % slots.size]
        synchronized(slot.lock) {
            while (slot.drawableRef?.get() == null && isActive) {
                slot.lock.wait(timeoutMillis)
            }
        }
        // Returns null if the scope was cancelled or the drawable is still missing.
        return if (slot.drawableRef?.get() == null || !isActive) null else slot
    }

    fun playSlot(slot: PlaybackSlot?): Boolean {
        // Playing also needs started to be true, which only startFrom sets.
        if (state == State.DESTROYED || !started) return false

        val drawable = slot?.drawableRef?.get()
        // A missing slot or a drawable that has been collected resets the state, so a later
        // tryToStart can begin again.
        if (slot == null || drawable == null) {
            state = State.NOT_ACTIVE
            return false
        }

        stopRequested = false
        return try {
            drawable.start()
            slot.startTime = System.currentTimeMillis()
            currentSlot = slot
            state = State.RUNNING
            true
        } catch (e: Throwable) {
            state = State.NOT_ACTIVE
            currentSlot = null
            slot.startTime = 0
             false
        }
    }

    fun attachDrawable(drawable: AnimatedDrawableWrapper, index: Int) {
        val count = slots.size
        // Indices out of range and drawables that are not Animatable are ignored.
        if (index < 0){
            return
        }
        if (count > index) {
            val animatable: Animatable = drawable.drawable as? Animatable ?: return
            // Playing once makes the end callback fire after each pass, and that callback drives
            // the chain from slot to slot.
            drawable.setLoopCount(1)
            drawable.stop()
            drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // Times the slot from its own startTime, because currentSlot may already point
                    // elsewhere.
                    val startTime = slots[index].startTime
                    if (startTime > 0) {
                        slots[index].totalPlayedMillis += System.currentTimeMillis() - startTime
                        slots[index].startTime = 0
                    }
                    if (!stopRequested) {
                        // The next slot is awaited off the main thread and played on the main
                        // dispatcher; if it is null, the state goes back to NOT_ACTIVE.
                        launch(ThreadPools.fastMainDispatcher) {
                            val nextJob = this@GalleryCoverDrawableList.async(ThreadPools.commonDispatcher) {
                                nextAnimateDrawable(index + 1)
                            }
                            pendingJobs.add(nextJob)
                            val next = nextJob.await()
                            pendingJobs.remove(nextJob)
                            val nextAnimatable = next?.drawableRef?.get()
                            if (nextAnimatable != null) {
                                //如果是同一个 drawable, post 之后再播放
                                if (nextAnimatable == drawable) {
                                    NetworkThreads.mainHandler.post {
                                        playSlot(next)
                                    }
                                } else {
                                    playSlot(next)
                                }
                            } else {
                                // No playable next slot, so playback stops and a later attach or
                                // start can restart it.
                                state = State.NOT_ACTIVE
                            }
                        }
                    } else {
                        state = State.NOT_ACTIVE
                    }
                }

            })
            val slot = slots[index]
            synchronized(slot.lock) {
                // Set under the lock so waiters see the reference when notifyAll wakes them.
                slot.drawableRef = WeakReference(animatable)
                slot.lock.notifyAll()
            }
            // This lets an attach that arrives after startFrom begin playback.
            tryToStart()
        }
    }
}
