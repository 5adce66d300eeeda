/*
 * List item that holds a group title message and passes null to BaseItem.
 */
package com.ss.android.buzz.pushsetting.view;

public final class PushSettingGroupTitle extends BaseItem {
    public String message;

    public PushSettingGroupTitle(String message) {
        super(null);
        this.message = message;
    }
}
