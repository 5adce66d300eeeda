/*
 * Applies a privacy list from the server to local state by matching each item's numeric key to a
 * PrivacyReporter setting. PrivacyManager calls it after each successful fetch.
 */
package com.ss.android.buzz.privacy

import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.uilib.widge.wheel.toggle.WheelToggleHelper

class PrivacyDispatch {
    companion object {
        // pushes each known privacy switch to its local setting
        fun dispatch(privacyList : List<PrivacyItem>) {
            privacyList.forEach {
                // Items are handled in list order, so if a key appears twice the later status
                // wins. Keys other than 1, 102 and 104 are ignored.
                when(it.key){
                    1 ->{
                        PrivacyReporter.accountPrivate.setValue(it.status)
                    }
                    102 ->{
                        PrivacyReporter.nearbyVisible.setValue(it.status)
                        // Key 102 is the only key that also updates a second holder with the same
                        // status.
                        WheelToggleHelper.setValue(it.status)
                    }
                    104 -> {
                        PrivacyReporter.key104Status.setValue(it.status)
                    }
                    else ->{
                        // do nothing
                    }
                }
            }
        }
    }
}
