package com.bytedance.crash.attach;

/** Listener the app may set on AlogCrashHandler; the handler calls nothing on it. */
public interface CrashListener {
}
