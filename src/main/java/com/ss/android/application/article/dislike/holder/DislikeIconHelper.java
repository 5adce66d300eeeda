package com.ss.android.application.article.dislike.holder;

/**
 * The icon of a dislike option by its type; -1 when the type has none. The app ships no
 * per-type dislike icons, so every type shows its title without one.
 */
public final class DislikeIconHelper {
    private DislikeIconHelper() {
    }

    public static int getIconRes(int type) {
        return -1;
    }
}
