package com.bytedance.i18n.business.framework.legacy.service.url;

/** Server hosts and base urls of the app's API, app log and monitor endpoints. */
public final class BaseUrls {
    public static final int API_VERSION = 2;
    public static final int apiVersion = API_VERSION;

    public static final String API_HOST = "api.example";
    public static final String API_BASE_URL = "https://" + API_HOST;
    public static final String appBaseUrl = API_BASE_URL;

    /** Passport/app host and the alternate-domain host. */
    public static final String APP_HOST = "app.example";
    public static final String TB_HOST = "i16.example";

    public static final String LOG_HOST = "log.example";
    /** Domain suffix the hosts above share. */
    public static final String domainSuffix = ".example";
    public static final String exceptionHost = LOG_HOST;
    public static final String appEventUrl = "https://" + LOG_HOST + "/service/2/app_log/";
    public static final String appLogConfigUrl = "https://" + LOG_HOST + "/service/2/app_log_config/";
    public static final String appMonitorUrl = "https://" + LOG_HOST + "/monitor/appmonitor/v2/settings";
    /** Batched item actions ({"actions": [...]}) go to the API host's action push path. */
    public static final String actionPushUrl = API_BASE_URL + "/api/" + API_VERSION + "/action/push";

    private BaseUrls() {
    }

    /** Absolute url of path on the passport/app host. */
    public static String appUrl(String path) {
        return "https://" + APP_HOST + path;
    }

    /** Absolute url of path on the alternate-domain host. */
    public static String tbUrl(String path) {
        return "https://" + TB_HOST + path;
    }

    /** The API url of path (a path starting with "/"). */
    public static String subUrl(String path) {
        return API_BASE_URL + path;
    }
}
