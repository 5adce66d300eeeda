package com.bytedance.i18n.business.framework.legacy.service.url;

/**
 * Build constants of this app (package, version, app id, build flavour flags).
 * The version code is the one the manifest carries (android:versionCode); BaseApplication ends
 * the process when the installed version code differs from it.
 */
public final class AppConfig {
    /** Version code of this build; must equal the manifest's android:versionCode. */
    public static final int versionCode = 1;
    /** Same build version code under the names the network, log and feature callers use. */
    public static final int appVersionCode = versionCode;
    public static final int appChannelId = versionCode;
    public static final int retryLimit = versionCode;
    public static final int timeoutSeconds = versionCode;
    /** Version name; must equal the manifest's android:versionName. */
    public static final String versionName = "1.0";
    public static final String hostPrefix = versionName;
    public static final String appChannel = versionName;

    /** Application package name (also read as hostSuffix). */
    public static final String packageName = "app.buzz.share.lite";
    public static final String hostSuffix = packageName;

    /** App id sent as "aid". */
    public static final int platformId = 1342;
    /** Suffix of the SharedPrefProvider class name; this build uses the plain provider. */
    public static final String platformName = "";
    public static final String apiToken = "BuzzLite";
    public static final String regionCode = "googleplay";
    public static final String appLogPath = "/service/2/app_log/";
    public static final String defaultLanguage = "en";
    /** Default locale name, language_country as LocaleUtils.parseLocale reads it. */
    public static final String deviceToken = "en_us";
    public static final String[] supportedLanguages = {"en"};
    /** Extra social login config, a JSON object of string pairs; none in this build. */
    public static final String APP_NAME = "";

    public static boolean isBuzz = true;
    public static boolean isProduction = true;
    public static boolean isDebugBuild = false;
    public static boolean DEBUG_BUILD = false;
    public static boolean isTestMode = false;
    public static boolean isLogEnabled = false;
    public static boolean isWebViewDebugEnabled = false;
    public static boolean isSandbox = false;
    /** Offline mode (no network): floating layers are not shown; this build is always online. */
    public static boolean isOfflineMode = false;
    public static boolean isAlphaBuild = false;
    public static boolean isBetaBuild = false;
    public static boolean isReleaseBuild = true;
    public static boolean isCacheEnabled = true;
    public static boolean isTracingEnabled = false;
    /** Starts the APM monitor at launch (SlardarMonitorInitTask). */
    public static boolean apmEnabled = true;
    /** Every video cover's tap opens the immersive video feed (with the video settings' consent). */
    public static boolean enableImmersive = false;

    private AppConfig() {
    }
}
