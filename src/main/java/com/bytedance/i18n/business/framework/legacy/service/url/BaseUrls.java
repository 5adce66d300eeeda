package com.bytedance.i18n.business.framework.legacy.service.url;

/** Server hosts and base urls of the app's API, app log and monitor endpoints. */
public final class BaseUrls {
    /**
     * System property with the base url ("http://host:port") of the API server stand-in
     * (stubs/server/ApiServer, see README): set, every host below points at it; unset, they stay.
     */
    public static final String SERVER_PROPERTY = "buzz.api.server";
    private static final String SERVER = System.getProperty(SERVER_PROPERTY);

    public static final int API_VERSION = 2;
    public static final int apiVersion = API_VERSION;

    public static final String API_HOST = "api.example";
    public static final String API_BASE_URL = hostUrl(API_HOST);
    public static final String appBaseUrl = API_BASE_URL;

    /** Passport/app host and the alternate-domain host. */
    public static final String APP_HOST = "app.example";
    public static final String TB_HOST = "i16.example";

    public static final String LOG_HOST = "log.example";
    /** Domain suffix the hosts above share. */
    public static final String domainSuffix = ".example";
    public static final String exceptionHost = LOG_HOST;
    public static final String appEventUrl = hostUrl(LOG_HOST) + "/service/2/app_log/";
    public static final String appLogConfigUrl = hostUrl(LOG_HOST) + "/service/2/app_log_config/";
    public static final String appMonitorUrl = hostUrl(LOG_HOST) + "/monitor/appmonitor/v2/settings";
    /** Batched item actions ({"actions": [...]}) go to the API host's action push path. */
    public static final String actionPushUrl = API_BASE_URL + "/api/" + API_VERSION + "/action/push";
    /** A comment or a reply to one is posted (as JSON) to the API host's comment_v2 path. */
    public static final String postCommentUrl = API_BASE_URL + "/api/" + API_VERSION + "/comment_v2/post";
    /** A comment's stats: the users who liked it ("diggs"), paged by digg_offset/digg_count. */
    public static final String commentStatsUrl = API_BASE_URL + "/api/" + API_VERSION + "/comment_v2/stats";

    private BaseUrls() {
    }

    /** "https://host", or the API server stand-in's base url when {@link #SERVER_PROPERTY} is set. */
    public static String hostUrl(String host) {
        return SERVER != null ? SERVER : "https://" + host;
    }

    /** Absolute url of path on the passport/app host. */
    public static String appUrl(String path) {
        return hostUrl(APP_HOST) + path;
    }

    /** Absolute url of path on the alternate-domain host. */
    public static String tbUrl(String path) {
        return hostUrl(TB_HOST) + path;
    }

    /**
     * Points the hosts at the locale's region; true when they changed. The hosts above serve every
     * locale alike, so a locale switch leaves them as they are.
     */
    public static boolean configBaseUrls(java.util.Locale locale) {
        return false;
    }

    /** The API url of path (a path starting with "/"). */
    public static String subUrl(String path) {
        return API_BASE_URL + path;
    }
}
