/*
 * Row model wrapping a push setting, with flags for the bottom line and whether the switch reacts
 * to touch.
 */
package com.ss.android.buzz.pushsetting.view

public class PushSettingItem(
  public var model: com.ss.android.buzz.pushsetting.model.PushSettingItem,
  public var showBottomLine: Boolean,
  public var switchEnabled: Boolean
) : BaseItem()
