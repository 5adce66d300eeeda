/*
 * Extends the player lifecycle with a shared Holder singleton exposed as HOLDER.
 */
package com.ss.android.application.article.video.api;

public interface VideoPlayerDelegate extends VideoPlayerLifecycle {
    Holder HOLDER = Holder.INSTANCE;

    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
