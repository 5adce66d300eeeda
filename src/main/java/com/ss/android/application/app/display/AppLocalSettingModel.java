/*
 * Holds app-local preferences in a store named app_local_setting_model. These cover first-run
 * flags, database shrink timestamps, notification setting toggles, a gender id, counters, a GDPR
 * location flag and the last unread notification counts. One shared instance is created eagerly in
 * a static field. Several first-run flags take their defaults from whether AppController reports a
 * first launch, so that state is read when the instance is built.
 */
package com.ss.android.application.app.display;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.article.model.UnreadCounts;
import com.ss.android.framework.migration.PreferenceStore;

public final class AppLocalSettingModel extends PreferenceStore {

    /**
     * Built at class load, and the field initializers call AppController.getInstance(), so
     * AppController must be usable before this class is first touched.
     */
    public static AppLocalSettingModel instance = new AppLocalSettingModel();

    /**
     * The default follows the launch state: true on a first launch, false on any later launch.
     */
    public BooleanProperty isFirstStreamRequest = new BooleanProperty("is_first_stream_request", AppController.getInstance().isFirstLaunch(), true);
    public BooleanProperty isFirstStreamEvent = new BooleanProperty("is_first_stream_event", AppController.getInstance().isFirstLaunch(), true);
    public BooleanProperty isFirstGcmTokenSend = new BooleanProperty("is_first_gcm_token_send", AppController.getInstance().isFirstLaunch(), true);
    /**
     * Inverted compared with the flags above: the default is false on a first launch and true
     * otherwise.
     */
    public BooleanProperty didReportDeferredAppLink = new BooleanProperty("did_report_deferred_app_link", (!(AppController.getInstance().isFirstLaunch())), true);
    /**
     * Timestamps start at 0L until a value is stored.
     */
    public LongProperty lastShrinkDbTime = new LongProperty("last_shrink_db_time", 0L);

    public BooleanProperty showSettingsNotificationLike = new BooleanProperty("show_settings_notification_like", true);
    public BooleanProperty showSettingsNotificationComment = new BooleanProperty("show_settings_notification_comment", true);
    public BooleanProperty showSettingsNotificationViewCount = new BooleanProperty("show_settings_notification_view_count", true);
    public BooleanProperty showSettingsNotificationIncome = new BooleanProperty("show_settings_notification_income", true);
    public BooleanProperty showSettingsNotificationInviteIncome = new BooleanProperty("show_settings_notification_invite_income", true);
    public IntProperty showSettingsShowLanguageDialog = new IntProperty("show_settings_show_language_dialog", 0);

    public LongProperty lastShrinkNrDbTime = new LongProperty("last_shrink_nr_db_time", 0L);
    public IntProperty userGenderId = new IntProperty("user_gender_id", 0);
    public LongProperty lastDiscoverTipShowTime = new LongProperty("last_discover_tip_show_time", 0L);
    public IntProperty followRequestCount = new IntProperty("follow_request_count", 0);
    public BooleanProperty gdprLocationAllowed;
    public BooleanProperty hasShownUserInfoCollectionDialog;
    public ObjectProperty<UnreadCounts> lastNotificationCount;

    public AppLocalSettingModel() {
        gdprLocationAllowed = new BooleanProperty("gdpr_location_allowed", true);
        hasShownUserInfoCollectionDialog = new BooleanProperty("has_shown_user_info_collection_dialog", false);
        // The default is a fresh UnreadCounts, and the Lazy supplies a Gson TypeToken for reading
        // the stored object back.
        lastNotificationCount = new ObjectProperty<>(
                "last_notification_count",
                new UnreadCounts(),
                new Lazy() {
                    @Override
                    public final Object create() {
                        return new TypeToken<UnreadCounts>() {
                        };
                    }

                }
        );
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName(){
        return "app_local_setting_model";
    }

    @Override
    public final void onMigrate(int version){}
}
