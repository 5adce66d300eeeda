/*
 * Keeps counters and one-time flags for gesture and feature guides in a preference store named
 * buzz_guide_model, each exposed as a typed property bound to the single INSTANCE.
 */
package com.ss.android.buzz;

import com.ss.android.framework.migration.PreferenceStore;

public final class BuzzGuideSettings extends PreferenceStore {
    public static final BuzzGuideSettings INSTANCE = new BuzzGuideSettings();

    /**
     * Properties are created through INSTANCE.new, so INSTANCE must be assigned first; declaring
     * it above these fields guarantees that, because static initializers run in textual order.
     */
    public static final IntProperty audioGuideShowCount = INSTANCE.new IntProperty("audio_guide_show_count", 0);
    public static final IntProperty saveGuideShowCount = INSTANCE.new IntProperty("save_guide_show_count", 0);

    public static final IntProperty swipeLeftInGallery = INSTANCE.new IntProperty("swipe_left_in_gallery", 0);
    public static final IntProperty swipeLeftToProfile = INSTANCE.new IntProperty("swipe_left_to_profile", 0);
    public static final IntProperty swipeUpToNextVideo = INSTANCE.new IntProperty("swipe_up_to_next_video", 0);
    public static final IntProperty doubleTapToLike = INSTANCE.new IntProperty("double_tap_to_like", 0);
    public static final IntProperty doubleTapCardToLike = INSTANCE.new IntProperty("double_tap_card_to_like", 0);

    /**
     * Boolean flags start false until set, kept apart from the int counters above, which start at
     * 0.
     */
    public static final BooleanProperty alreadySwipeToProfile = INSTANCE.new BooleanProperty("already_swipe_to_profile", false);
    public static final BooleanProperty alreadyDoubleTapToLike = INSTANCE.new BooleanProperty("already_double_tap_to_like", false);
    public static final BooleanProperty alreadyDoubleTapCardToLike = INSTANCE.new BooleanProperty("already_double_tap_card_to_like", false);
    public static final BooleanProperty alreadySwipeToNextVideo = INSTANCE.new BooleanProperty("already_swipe_to_next_video", false);

    @Override
    public int getMigrationVersion() {
        // Version 0 with an empty onMigrate means this store defines no migration step of its own.
        return 0;
    }

    @Override
    public void onMigrate(int version) {
    }

    @Override
    public String getPrefName() {
        return "buzz_guide_model";
    }
}
