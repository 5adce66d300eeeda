/*
 * Callback contract for profile screens: refresh events and named boolean state changes.
 */
package com.ss.android.buzz.nativeprofile;

import com.ss.android.buzz.eventbus.ProfileEvent;

public interface ProfileEventListener {
    void onRefreshEvent(ProfileEvent profileEvent);

    void onStateChanged(String name, boolean value);
}
