package com.ss.android.application.article.video;

/**
 * Gson model of a video's "referer_vars": the site rules handed to VideoApi.signReferer. Its keys
 * are not read on the client, so no field is mapped yet.
 */
public final class SiteParseRules {
}
