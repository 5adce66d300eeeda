package com.bytedance.crash.collect;

/** Handed to each collector with its settings (name as they use it); no member is read. */
public final class BuzzImmersiveCardAdHolder {
}
