/*
 * Bulk action that copies seven UGC guide values from the "app_setting" shared preferences into
 * the matching properties of a UgcGuideSettings, adding each one to the single bulk edit passed to
 * run. UgcGuideSettings runs it from onMigrate when the version is 1. Each read uses the same key
 * and default as its target property, so an absent old value writes that property's own default.
 */
package com.ss.android.application.ugc.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.framework.migration.PreferenceStore;

public final class GuidePrefsRestorer implements PreferenceStore.BulkAction {

    private final UgcGuideSettings guideSettings;

    @Override
    public final void run(PreferenceStore.BulkEdit edit) {
        // Opened through the settings' mContext, which must be non-null by the time run is called.
        SharedPreferences sharedPreferences = guideSettings.mContext
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        // Example: with no stored "show_video_me_ugc_tips_max_active_count", 6 is added, equal to
        // the default of meTipsMaxActiveCount.
        guideSettings.meTipsMaxActiveCount
                .addToBulk(sharedPreferences.getInt("show_video_me_ugc_tips_max_active_count", 6),
                        edit);
        guideSettings.feedRedDotMaxActiveCount
                .addToBulk(sharedPreferences.getInt("show_video_feed_ugc_red_dot_max_active_count", 6),
                        edit);
        guideSettings.firstEnterUgcVideo
                .addToBulk(sharedPreferences.getBoolean("first_enter_ugc_video", true), edit);
        guideSettings.didShowFeedUgcTips
                .addToBulk(sharedPreferences.getBoolean("did_show_video_feed_ugc_tips", false),
                        edit);
        guideSettings.didClickFeedUgcTips
                .addToBulk(sharedPreferences.getBoolean("did_click_video_feed_ugc_tips", false),
                        edit);
        guideSettings.didClickFeedUgcRedDot
                .addToBulk(sharedPreferences.getBoolean("did_click_video_feed_ugc_red_dot", false),
                        edit);
        guideSettings.didClickFeedMeTips
                .addToBulk(sharedPreferences.getBoolean("did_click_video_feed_me_tips", false),
                        edit);
    }

    public GuidePrefsRestorer(UgcGuideSettings guideSettings) {
        this.guideSettings = guideSettings;
    }
}
