package com.bytedance.i18n.business.framework.legacy.service.url;

/** Article api urls on the API host. */
public final class ArticleApiEndpoints {
    /** Deletes read-history groups: posts {"groups": [...], "type": "read"}. */
    public static final String historyDeleteUrl = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/history/delete");

    /** The user's favorites, newest first: order, count and max_repin_time (seconds) paging. */
    public static final String favoritesUrl = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/favorite/list");

    /** The terms of use and the privacy policy pages (the sign-up view's links). */
    public static final String USER_AGREEMENT_URL = "https://m.app.example/useragreement/1342";

    public static final String PRIVACY_POLICY_URL = "https://m.app.example/privacy/1342";

    /** Deletes one of the user's comments: posts {"comment_id": id}. */
    public static final String DELETE_COMMENT_URL = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/comment_v2/delete");

    /** The help (FAQ) pages on the app host: the feedback page adds "<language>/<country>/<platform>". */
    public static final String faqUrl = BaseUrls.appUrl("/faq/");

    private ArticleApiEndpoints() {
    }
}
