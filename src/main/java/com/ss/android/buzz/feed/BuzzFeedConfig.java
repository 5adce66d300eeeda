/*
 * Preference store named buzz_feed_sp_model that exposes feed settings as typed static properties,
 * each with a key and a default value. Every property is an inner-class instance bound to the
 * single shared instance, so reads and writes go through that one store. Two object properties use
 * a Lazy that returns a TypeToken subclass, which gives the store the type it needs to turn stored
 * data back into AnalyseConfig or FeedConfig.
 */
package com.ss.android.buzz.feed;

import com.ss.android.buzz.analyse.AnalyseManager;
import com.ss.android.buzz.feed.config.FeedConfig;
import com.ss.android.framework.migration.PreferenceStore;

public final class BuzzFeedConfig extends PreferenceStore {

    /**
     * Must stay declared before the properties, because static fields are initialized in order and
     * instance.new on a still-null instance would throw NullPointerException.
     */
    public static final BuzzFeedConfig instance = new BuzzFeedConfig();

    public static final FloatProperty impressionMinVisibilityPercent =
            instance.new FloatProperty("impression_min_visibility_percent", 0.5f);

    public static final BooleanProperty audioCommentSwitcher =
            instance.new BooleanProperty("buzz_audio_comment_switcher", false);

    public static final IntProperty audioPanelDelayShowDuration =
            instance.new IntProperty("buzz_audio_panel_delay_show_duration", 3000);

    public static final ObjectProperty<AnalyseManager.AnalyseConfig> analyseConfig =
            instance.new ObjectProperty<>("buzz_analyse_config", new AnalyseManager.AnalyseConfig(),
                    new Lazy() {
                        @Override
                        public Object create() {
                            return new BuzzAnalyseConfigType();
                        }
                    });

    public static final IntProperty localStreamDataFilterSwitcher =
            instance.new IntProperty("local_stream_data_filter_switcher", 0);

    public static final IntProperty streamColdLaunchStrategy =
            instance.new IntProperty("stream_cold_launch_strategy", 0);

    public static final IntProperty streamLaunchPreloadThreadPool =
            instance.new IntProperty("stream_launch_preload_thread_pool", 0);

    public static final ObjectProperty<FeedConfig> categoryTabConfig =
            instance.new ObjectProperty<>("category_tab_config", new FeedConfig(),
                    new Lazy() {
                        @Override
                        public Object create() {
                            return new CategoryTabConfigType();
                        }
                    });

    @Override
    public String getPrefName() {
        return "buzz_feed_sp_model";
    }

    @Override
    public int getMigrationVersion() {
        // Reports migration version 0; onMigrate below has an empty body, so it rewrites no stored
        // values.
        return 0;
    }

    @Override
    public void onMigrate(int oldVersion) {

    }


}
