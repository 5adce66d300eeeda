/*
 * Keeps one image item pool per context in a shared static map, and uses an activity lifecycle
 * callback to remove and empty that pool when its activity is destroyed.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaCoverRegistry {

    public static final MediaCoverRegistry instance = new MediaCoverRegistry();
    public static final Map<Context, ImageItemPool> hostsByContext = new LinkedHashMap<>();
    public static boolean registered;
    public static final SimpleActivityLifecycleCallbacks lifecycleCallback = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drop the pool kept for the destroyed activity.
            if (activity != null) {
                // remove both returns the pool and drops its entry, and the pool's cached items
                // are then cleared so any other holder of the pool sees it empty.
                ImageItemPool imagePool = MediaCoverRegistry.hostsByContext.remove(activity);
                if (imagePool != null) {
                    imagePool.getCachedItems().clear();
                }
            }

        }
    };
}
