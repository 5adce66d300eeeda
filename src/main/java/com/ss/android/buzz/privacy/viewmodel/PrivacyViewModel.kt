/*
 * Turns privacy-toggle clicks into side effects through two callbacks that a toggle widget can
 * call as plain functions. ToggleStartedCallback writes the new status into global flags and
 * reports a click event, choosing what to do by an integer key. ToggleFinishedCallback is an inner
 * class, so it can reach the view model's privacyRepository; it writes the final status into both
 * the PrivacyItem and that repository.
 */
package com.ss.android.buzz.privacy.viewmodel

import androidx.lifecycle.ViewModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.privacy.PrivacyManager
import com.ss.android.buzz.privacy.PrivacyReporter
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.widge.wheel.toggle.WheelToggleHelper

class PrivacyViewModel(val privacyRepository: PrivacyManager) : ViewModel() {

    /**
     *  Call this function when privacy status toggle is clicked
     *  @param targetKey The key of this privacy status
     *  @param targetStatus The status of this privacy status
     */

    @Suppress("unused")
    class ToggleStartedCallback(private val targetKey: Int, private val targetStatus: Boolean) : () -> Unit {
        /**
         * Only keys 106, 1 and 102 do anything, and any other key is ignored. Key 106 only sets
         * the people-nearby flag. Key 1 also reports "on" or "off".
         */
        override fun invoke() {
            when (targetKey) {
                106 -> BuzzModelConfig.isTurnOnPeopleNearby.set(targetStatus)
                1 -> {
                    PrivacyReporter.accountPrivate.set(targetStatus)
                    EventReporter.report(BuzzStatEvents.AccountPrivateClickEvent(if (targetStatus) "on" else "off"))
                }
                102 -> {
                    PrivacyReporter.nearbyVisible.set(targetStatus)
                    WheelToggleHelper.setValue(targetStatus)
                    // The reported value is the inverse of the status: true reports 0 and false
                    // reports 1.
                    EventReporter.report(BuzzStatEvents.DontShowInNearby(if (targetStatus) 0 else 1))
                }
            }
        }
    }

    /**
     *   Applies the new status to the item and the repository
     */
    inner class ToggleFinishedCallback(
        private val privacyItem: PrivacyItem,
        private val currentStatus: Boolean,
        private val position: Int
    ) : () -> Unit {
        /**
         * The item is updated before the repository is told, and the repository gets the same
         * status along with the list position.
         */
        override fun invoke() {
            privacyItem.status = currentStatus
            privacyRepository.updatePrivacyStatus(position, currentStatus)
        }
    }
}
