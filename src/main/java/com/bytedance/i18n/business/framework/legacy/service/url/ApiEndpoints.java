package com.bytedance.i18n.business.framework.legacy.service.url;

/** Urls of the log service: settings host, event upload, log settings and device register. */
public final class ApiEndpoints {
    public static final String logSettingsHostUrl = BaseUrls.hostUrl(BaseUrls.LOG_HOST);
    public static final String appLogPath = AppConfig.appLogPath;
    public static final String appLogUrl = BaseUrls.appEventUrl;
    public static final String appLogBackupUrl = BaseUrls.hostUrl(BaseUrls.exceptionHost) + appLogPath;
    public static final String logSettingsUrl = BaseUrls.appLogConfigUrl;
    /** APM monitor settings, as a path on the log host and as a full url. */
    public static final String appMonitorSettingsPath = "/monitor/appmonitor/v2/settings";
    public static final String appMonitorSettingsUrl = BaseUrls.appMonitorUrl;
    public static final String deviceRegisterUrl = logSettingsHostUrl + "/service/2/device_register/";
    public static final String appAlertCheckUrl = logSettingsHostUrl + "/service/2/app_alert_check/";
    /** Feedback on the API host: the conversation list, a message's post (multipart), the upload host. */
    public static final String feedbackListUrl = BaseUrls.subUrl("/feedback/2/list/");
    public static final String feedbackPostUrl = BaseUrls.subUrl("/feedback/1/post_message/");
    public static final String uploadBaseUrl = BaseUrls.API_BASE_URL;
    /** An article's or a user's report (ReportRequestThread), on the API host. */
    public static final String feedbackReportUrl = BaseUrls.subUrl("/feedback/1/report/");

    private ApiEndpoints() {
    }
}
