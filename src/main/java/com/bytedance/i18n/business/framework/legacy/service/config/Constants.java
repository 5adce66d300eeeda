package com.bytedance.i18n.business.framework.legacy.service.config;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;

/** The feed stream's urls: on the API host, and on the alternate-domain host. */
public final class Constants {
    public static final String API_HOST_I = BaseUrls.API_HOST;
    public static final String API_HOST_I16 = BaseUrls.TB_HOST;
    /** The stream path ("/api/{api_version}/stream", as the article API names it). */
    public static final String STREAM_URL = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/stream");
    public static final String STREAM_BASE_URL = BaseUrls.tbUrl("/api/" + BaseUrls.API_VERSION + "/stream");

    private Constants() {
    }
}
