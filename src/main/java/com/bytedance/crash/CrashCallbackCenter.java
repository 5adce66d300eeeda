/*
 * Keeps one callback list per crash kind; copy-on-write lists let a crash handler iterate them
 * while other threads add or remove callbacks, with no locking.
 */
package com.bytedance.crash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The crash callbacks, one list per kind of crash. */
public final class CrashCallbackCenter {
    public final List<CrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();
    public final List<CrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();
    public final List<CrashCallback> nativeCallbacks = new CopyOnWriteArrayList<>();
    public final List<CrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();
}
