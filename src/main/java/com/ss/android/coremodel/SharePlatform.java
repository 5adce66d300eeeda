/*
 * Describes each share target as a shared static instance with a fixed key and title resource,
 * plus mutable account state such as tokens and the bound and logged-in flags. fromPlatformKey
 * maps a stored key string back to one of the SUPPORTED instances.
 */
package com.ss.android.coremodel;

import android.text.TextUtils;

import app.buzz.share.lite.R;

/**
 * States of a share platform
 */
public final class SharePlatform {
    /**
     * These are static singletons, so setting a mutable field such as accessToken or loggedIn on
     * one is visible to every caller holding it.
     */
    public static final SharePlatform facebook =
            new SharePlatform("facebook", R.drawable.rx, R.string.avw);
    public static final SharePlatform twitter =
            new SharePlatform("twitter", R.drawable.a8q, R.string.aw2);
    public static final SharePlatform google =
            new SharePlatform("google", R.drawable.sb, R.string.avx);
    public static final SharePlatform line =
            new SharePlatform("line", R.drawable.a1n, R.string.avz);
    public static final SharePlatform phone =
            new SharePlatform("phone", R.drawable.a1n, R.string.aoe);
    public static final SharePlatform email =
            new SharePlatform("email", R.drawable.a1n, R.string.b9);
    public static final SharePlatform kakaotalk =
            new SharePlatform("kakaotalk", R.drawable.a1n, R.string.avy);
    public static final SharePlatform naver =
            new SharePlatform("naver", R.drawable.a1n, R.string.aw0);
    public static final SharePlatform tiktok =
            new SharePlatform("tiktok", R.drawable.tiktok_connection, R.string.aw1);

    public static final SharePlatform[] SUPPORTED = {
            facebook, twitter, google, line,
            phone, email, kakaotalk, tiktok
    };

    /**
     * Linear, case-sensitive scan of SUPPORTED: "twitter" returns twitter, while "Twitter", null
     * or an unlisted key returns null, so callers must handle null.
     */
    public static SharePlatform fromPlatformKey(String platformKey) {
        for (SharePlatform sharePlatform : SUPPORTED) {
            if (TextUtils.equals(sharePlatform.platformKey, platformKey)) {
                return sharePlatform;
            }
        }
        return null;
    }

    public final String platformKey;

    /**
     * Icon drawable resource ID.
     */
    public int iconResId;

    /**
     * Human-readable text resource ID, never changes.
     */
    public final int titleResId;

    public boolean enabled;

    public boolean verified;

    public long refreshTime;

    public long expireTime;

    /**
     * Stays -1 until a real user id is assigned.
     */
    public long userId = -1;

    public String accessToken;

    public String openId;

    public boolean bound;

    public boolean loggedIn;

    /**
     * Platform user's nick name.
     */
    public String nickname;

    /**
     * Platform user's avatar url.
     */
    public String avatarUrl;

    public SharePlatform(String platformKey, int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.platformKey = platformKey;
        this.titleResId = titleResId;
        // Nickname and avatar URL start as empty strings rather than null, while accessToken and
        // openId start null.
        this.nickname = "";
        this.avatarUrl = "";
    }
}
