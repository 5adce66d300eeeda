package com.bytedance.memory.crash;

import com.bytedance.crash.i_2;

/**
 * Declares no members of its own; it only marks this type as an i_2.
 */
public final class MemoryCrashCallback implements i_2 {
}
