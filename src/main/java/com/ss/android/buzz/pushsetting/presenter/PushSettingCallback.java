/*
 * Declares callbacks to read a switch state by two ints, refresh, and toggle push.
 */
package com.ss.android.buzz.pushsetting.presenter;

public interface PushSettingCallback {
    Boolean getSwitchState(int first, int second);

    void refresh();

    void setPushEnabled(boolean enabled);
}
