package com.ss.android.buzz.pushsetting.view

import com.ss.android.buzz.pushsetting.model.PushSettingItem

class PushSettingItem2(val model: PushSettingItem, showBottomLine: Boolean) :
    BaseItem(null) {
    // The constructor flag is not used; the bottom line starts hidden.
    val showBottomLine = false
}
