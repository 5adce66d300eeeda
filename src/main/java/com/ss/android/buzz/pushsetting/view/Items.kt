package com.ss.android.buzz.pushsetting.view

/** The row shown when the server sends no settings. */
class EmptyTipsItem : BaseItem()

/** The blank band that closes the list. */
class DividerItem : BaseItem()

/** The spacer row below the app-level switch while the settings load. */
class PushSettingFooterItem : BaseItem()
