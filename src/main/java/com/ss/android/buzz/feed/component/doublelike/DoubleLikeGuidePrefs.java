/*
 * Singleton preference store named "buzz_guide_model". It holds one boolean property that defaults
 * to false and one int property that defaults to 0. Its migration version is 0, and onMigrate does
 * nothing.
 */
package com.ss.android.buzz.feed.component.doublelike;

import com.ss.android.framework.migration.PreferenceStore;

public final class DoubleLikeGuidePrefs extends PreferenceStore {
    public static final DoubleLikeGuidePrefs INSTANCE = new DoubleLikeGuidePrefs();
    /**
     * Both properties are inner-class instances bound to INSTANCE, which works because static
     * fields initialize in textual order and INSTANCE comes first.
     */
    public static final BooleanProperty ALREADY_DOUBLE_TAP_CARD_TO_LIKE = INSTANCE.new BooleanProperty("already_double_tap_card_to_like", false);
    public static final IntProperty DOUBLE_TAP_CARD_TO_LIKE = INSTANCE.new IntProperty("double_tap_card_to_like", 0);

    @Override
    public final String getPrefName() {
        return "buzz_guide_model";
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final void onMigrate(int version) {
    }
}
