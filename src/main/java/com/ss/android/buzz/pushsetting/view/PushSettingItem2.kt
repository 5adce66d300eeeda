package com.ss.android.buzz.pushsetting.view

import com.ss.android.buzz.pushsetting.model.PushSettingItem

class PushSettingItem2(val model: PushSettingItem, showBottomLine: Boolean) :
    BaseItem(null) {
    // The bottom line visibility comes from the constructor flag.
    val showBottomLine = showBottomLine
}
