package com.bytedance.memory.crash;

import com.bytedance.crash.CrashCallback;

/**
 * Declares no members of its own; it only marks this type as a CrashCallback.
 */
public final class MemoryCrashCallback implements CrashCallback {
}
