// Stand-in for the AppLog SDK's log-encryption switch config. The stand-in encrypts and sends
// nothing; it keeps the settings the app gives it.
package com.ss.android.common.applog;

import com.ss.android.common.CommonConfig;

public final class EncryptSwitchConfig {
    /** Preferences file that counts encryption switch changes. */
    public static volatile String countSpName = "app_log_encrypt_switch_count";
    /** The app's identity, shared with AppLog and the device registration. */
    public static volatile CommonConfig commonConfig;

    private EncryptSwitchConfig() {
    }
}
