package com.ss.android.buzz.ug;

import com.ss.android.buzz.ug.listener.UgListener;

/**
 * Adds no members; compiles only because UgListener declares no abstract methods.
 */
public final class UgLifecycleListener implements UgListener {

}
