/*
 * Pairs each share type with a numeric code from 0 to 13 and a type name; NOOP uses 999999999
 * instead.
 */
package com.ss.android.application.article.share.refactor.article;

public enum ShareType {
    ARTICLE(0, "group"),
    PROFILE(1, "user"),
    /**
     * FILE and APK both use the name "apk", so typeName alone does not identify a constant.
     */
    FILE(2, "apk"),
    H5(3, "h5"),
    UGC_CHALLENGE_SHARE(4, "ugc_challenge"),
    TOPIC(5, "topic"),
    CRICKET(6, "cricket"),
    APK(7, "apk"),
    AD(8, "ad"),
    LIVE(9, "live"),
    POLARIS(10, "polaris"),
    APPBRAND(11, "appBrand"),
    DAILY_DRAW(12, "daily_draw"),
    TOPIC_VOTE(13, "topic_vote"),
    NOOP(999999999, "noop");

    public final int type;
    public final String typeName;

    public final int getType() {
        return type;
    }

    public final String getTypeName() {
        return typeName;
    }

    ShareType(final int type, final String typeName) {
        this.type = type;
        this.typeName = typeName;
    }
}
