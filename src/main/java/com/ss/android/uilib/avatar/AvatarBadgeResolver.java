/*
 * Maps an ext string to a pair holding an avatar badge drawable resource and false, through the
 * singleton INSTANCE. Only "101", "103", "104" and "topic" have a mapping. A null value or any
 * other value returns null.
 */
package com.ss.android.uilib.avatar;

import app.buzz.share.lite.R;

import kotlin.Pair;

public final class AvatarBadgeResolver {
    public static final AvatarBadgeResolver INSTANCE;
    public static boolean badgesEnabled;

    public final Pair<Integer, Boolean> resolveBadge(String ext) {
        if (ext != null) {
            switch (ext) {
                case "101":
                    return new Pair<>(R.drawable.xc, false);
                case "103":
                    return new Pair<>(R.drawable.xe, false);
                case "104":
                    return new Pair<>(R.drawable.xh, false);
                case "topic":
                    return new Pair<>(R.drawable.xg, false);
                default:
                    break;
            }
        }

        return null;
    }

    static {
        INSTANCE = new AvatarBadgeResolver();
    }
}
