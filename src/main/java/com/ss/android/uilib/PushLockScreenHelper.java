package com.ss.android.uilib;

/**
 * The lock screen push helper service that PushSettingHelper looks up after copying the lock
 * screen settings; nothing in the app implements it, so the lookup finds none.
 */
public interface PushLockScreenHelper {
}
