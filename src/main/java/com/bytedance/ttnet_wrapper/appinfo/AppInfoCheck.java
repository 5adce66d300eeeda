/*
 * Judges a TTNet app-info depend; its result becomes TTNetInitializer's availability flag.
 */
package com.bytedance.ttnet_wrapper.appinfo;

public interface AppInfoCheck {
    boolean check(com.bytedance.ttnet.TTNetAppInfo depend);
}
