/*
 * Keeps guide settings in the preference file "guide_model" as typed properties, each with its own
 * key and default. onGuideStateChanged writes the incoming values in one bulk edit. A null
 * argument leaves the matching stored value untouched. The migration version is 0, and onMigrate
 * does nothing.
 */
package com.ss.android.application.app.guide;

import com.bytedance.i18n.business.guide.service.GuideStatsListener;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.PerfConfig;
import com.ss.android.application.social.ModifyUserInfo;
import com.ss.android.framework.migration.PreferenceStore;

public final class GuideSettings extends PreferenceStore implements GuideStatsListener {
  public BooleanProperty refreshTipEnabled =
          new BooleanProperty("bottom_tab_refresh_tip_enable", false);
  /**
   * Default is the inverse of isFirstLaunch at construction: false on first launch, true
   * otherwise.
   */
  public BooleanProperty didShowRefreshTip =
          new BooleanProperty("did_show_bottom_tab_refresh_tip", !AppController.getInstance().isFirstLaunch(), true);

  public IntProperty loadMoreTimes =
          new IntProperty("bottom_tab_refresh_tip_load_more_times", 3);

  public FloatProperty refreshTipDuration =
          new FloatProperty("bottom_tab_refresh_tip_duration", 15.0F);

  public IntProperty maxGuideCount =
          new IntProperty("max_guide_count", 1);

  public BooleanProperty showUgcMeTabTip =
          new BooleanProperty("show_ugc_me_tab_tip", true);

  public IntProperty commentLoginModifyProfileDialog =
          new IntProperty("comment_login_modify_profile_dialog", 0);

  public BooleanProperty enableBuzzIntro =
          new BooleanProperty("enable_buzz_intro", false);

  public BooleanProperty didShowBuzzIntro =
          new BooleanProperty("did_show_buzz_intro", false);

  public LongProperty buzzTabBadgeTs =
          new LongProperty("buzz_tab_badge_ts", 0L);

  public BooleanProperty showArticleDetailTopicGuide =
          new BooleanProperty("key_show_article_detail_topic_guide", true);

  /**
   * Stored as an object whose Gson TypeToken for ModifyUserInfo comes from ProfileDialogFactory; a
   * new ModifyUserInfo is the default.
   */
  public ObjectProperty<ModifyUserInfo> modifyProfileDialog =
          new ObjectProperty<>("key_guide_modify_profile_dialog",
                  new ModifyUserInfo(), new ProfileDialogFactory(this));

  public GuideSettings() {
    super(false);
  }

  @Override
  public final int getMigrationVersion() {
    return 0;
  }

  @Override
  public final String getPrefName() {
    return "guide_model";
  }

  @Override
  public final void onMigrate(int toVersion) {
  }

  @Override
  public final void onGuideStateChanged(final PerfConfig config, final Integer maxGuideCount, final Boolean showUgcMeTabTip, final Integer commentLoginModifyProfileDialog, final Boolean enableBuzzIntro) {
    // Every addToBulk call below shares the single BulkEdit that bulk passes to run.
    this.bulk(new BulkAction() {
      public final void run(BulkEdit edit) {
        // The three refresh-tip values come from one PerfConfig, so they are written together or
        // not at all.
        if (config != null) {
          GuideSettings.this.refreshTipEnabled.addToBulk(config.enable, edit);
          GuideSettings.this.loadMoreTimes.addToBulk(config.loadMoreTimes, edit);
          GuideSettings.this.refreshTipDuration.addToBulk(config.duration, edit);
        }

        // Each remaining argument is boxed so that null can mean unchanged; for example, a null
        // maxGuideCount keeps the stored count, whose default is 1.
        if (maxGuideCount != null) {
          GuideSettings.this.maxGuideCount.addToBulk(maxGuideCount, edit);
        }

        if (showUgcMeTabTip != null) {
          GuideSettings.this.showUgcMeTabTip.addToBulk(showUgcMeTabTip, edit);
        }

        if (commentLoginModifyProfileDialog != null) {
          GuideSettings.this.commentLoginModifyProfileDialog.addToBulk(commentLoginModifyProfileDialog, edit);
        }

        if (enableBuzzIntro != null) {
          GuideSettings.this.enableBuzzIntro.addToBulk(enableBuzzIntro, edit);
        }

      }
    });
  }
}
