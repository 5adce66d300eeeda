/*
 * Turns a ManualDynamicInstaller's state and progress callbacks into DiscoverPosition values
 * posted to a LiveData. The row holds the phase and the column holds the progress. When
 * constructed, it registers its two listeners with the installer under the class lock shared with
 * the installer, then replays the installer's current state. refresh starts a manual install using
 * the same listeners.
 */
package com.bytedance.i18n.appbrandservice

import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.discover.state.DiscoverPosition
import com.ss.android.buzz.discover.state.DiscoverState

abstract class InstallStateSource(private val installer: ManualDynamicInstaller): DiscoverState {

    /**
     * Each update builds a new DiscoverPosition, so observers never see an earlier value changed
     * in place.
     */
    private fun createState(row: Int, column: Int): DiscoverPosition {
        val state = DiscoverPosition()
        state.row = row
        state.column = column
        return state
    }

    /**
     * 使用MutableLiveData传递安装状态
     */
    private val stateLiveData = MutableLiveData<DiscoverPosition>()

    override fun getState(): MutableLiveData<DiscoverPosition> {
        return stateLiveData
    }

    /**
     * The mapping is PRESTART and START to row 1, SUCCESS to 3, FAIL to 4 and CANCELED to 5, each
     * with column 0. IDLE posts nothing. Setting value on a LiveData must happen on the main
     * thread.
     */
    private val stateListener = { state: ManualDynamicInstaller.InstallState ->
        when (state) {
            ManualDynamicInstaller.InstallState.PRESTART, ManualDynamicInstaller.InstallState.START -> {
                stateLiveData.value = createState(1, 0)
            }
            ManualDynamicInstaller.InstallState.SUCCESS -> {
                stateLiveData.value = createState(3, 0)
            }
            ManualDynamicInstaller.InstallState.FAIL -> {
                stateLiveData.value = createState(4, 0)
            }
            ManualDynamicInstaller.InstallState.CANCELED -> {
                stateLiveData.value = createState(5, 0)
            }
            else -> {}
        }
    }

    /**
     * Progress becomes row 2 with the percent as the column, so 45 gives (2, 45).
     */
    private val progressListener = { progress: Int ->
        stateLiveData.value = createState(2, progress)
    }

    override fun refresh() {
        // The same lambda objects are passed each time, so the installer's contains checks stop
        // them from being registered twice.
        installer.installManually(stateListener, progressListener)
    }

    /**
     * This block runs after the property initialisers above it. If it were moved above them,
     * stateListener and progressListener would still be null when registered.
     */
    init {
        synchronized(ManualDynamicInstaller::class.java) {
            installer.let {
                if (!it.installStateListeners.contains(stateListener)) {
                    it.installStateListeners.add(stateListener)
                }
                progressListener?.let { _progressListener ->
                    if (!it.progressListeners.contains(_progressListener)) {
                        it.progressListeners.add(_progressListener)
                    }
                }
                // Replays the installer's current state so the LiveData reflects, for example, an
                // earlier SUCCESS at once. An IDLE installer leaves the LiveData empty.
                stateListener.invoke(it.installState)
            }
        }
    }
}
