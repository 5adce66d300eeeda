package com.ss.android.buzz.ug;

import com.ss.android.buzz.ug.callback2.UgEntryHandler;

/**
 * Adds no members; UgEntryHandler declares none.
 */
public final class UgLifecycleListener implements UgEntryHandler {

}
