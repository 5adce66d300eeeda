/*
 * Preference store named "ugc_guide_model" at migration version 1, holding UGC guide state:
 * active-count limits, shown and clicked flags, three guide objects, a show-tab flag and dashboard
 * values. The constructor gives each property a key and a default, and gives each object property
 * a lazy factory that holds this store. When onMigrate gets version 1, it copies seven values from
 * an older preference file through GuidePrefsRestorer. As a UgcGuideListener, it writes incoming
 * guide data in one bulk edit and skips any null argument.
 */
package com.ss.android.application.ugc.guide;

import com.bytedance.i18n.business.guide.service.UgcGuideListener;
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeEntity;
import com.ss.android.application.app.core.UgcFeedGuideConfig;
import com.ss.android.application.app.core.UgcMeTabGuideConfig;
import com.ss.android.framework.migration.PreferenceStore;

public final class UgcGuideSettings extends PreferenceStore implements UgcGuideListener {
    public IntProperty bottomTabGuideShown = new IntProperty("bottom_tab_guide_shown", 0);
    public IntProperty feedRedDotMaxActiveCount;
    public IntProperty meTipsMaxActiveCount;
    public BooleanProperty firstEnterUgcVideo;
    public BooleanProperty didShowFeedUgcTips;
    public BooleanProperty didClickFeedUgcTips;
    public BooleanProperty didClickFeedUgcRedDot;
    public BooleanProperty didClickFeedMeTips;
    public ObjectProperty<UgcFeedGuideConfig> feedUgcTipsGuide;
    public ObjectProperty<UgcMeTabGuideConfig> meTabUgcTipsGuide;
    public BooleanProperty showUgcTab;
    public ObjectProperty<UgcChallengeEntity> ugcTabTipsGuide;
    public StringProperty dashboardBanners;
    public StringProperty dashboardMyEarning;
    public BooleanProperty dashboardHasInviteFriends;

    public UgcGuideSettings() {
        // The keys and defaults of these seven properties match what GuidePrefsRestorer reads, so
        // copied values land on the same properties.
        feedRedDotMaxActiveCount = new IntProperty("show_video_feed_ugc_red_dot_max_active_count", 6);
        meTipsMaxActiveCount = new IntProperty("show_video_me_ugc_tips_max_active_count", 6);
        firstEnterUgcVideo = new BooleanProperty("first_enter_ugc_video", Boolean.TRUE);
        didShowFeedUgcTips = new BooleanProperty("did_show_video_feed_ugc_tips", Boolean.FALSE);
        didClickFeedUgcTips = new BooleanProperty("did_click_video_feed_ugc_tips", Boolean.FALSE);
        didClickFeedUgcRedDot = new BooleanProperty("did_click_video_feed_ugc_red_dot", Boolean.FALSE);
        didClickFeedMeTips = new BooleanProperty("did_click_video_feed_me_tips", Boolean.FALSE);
        feedUgcTipsGuide = new ObjectProperty<>("feed_ugc_tips_guide", new UgcFeedGuideConfig(),
                new FeedUgcTipsGuideFactory(this));
        meTabUgcTipsGuide = new ObjectProperty<>("me_tab_ugc_tips_guide", new UgcMeTabGuideConfig(),
                new MeTabUgcTipsGuideFactory(this));
        showUgcTab = new BooleanProperty("show_ugc_tab", Boolean.FALSE);
        // The default is null, unlike the two object properties above, which default to new config
        // instances.
        ugcTabTipsGuide = new ObjectProperty<>("ugc_tab_tips_guide", null, new UgcTabTipsGuideFactory(this));
        dashboardBanners = new StringProperty("my_dashboard_banners", "");
        dashboardMyEarning = new StringProperty("my_dashboard_my_earning", "");
        dashboardHasInviteFriends = new BooleanProperty("my_dashboard_has_invite_friends", Boolean.FALSE);
    }

    @Override
    public final void onMigrate(int version) {
        // Only version 1 triggers the copy; any other version does nothing.
        if (version == 1) {
            bulk((BulkAction) (new GuidePrefsRestorer(this)));
        }

    }

    @Override
    public final void onGuideAction(
			final UgcFeedGuideConfig feedConfig,
			final UgcMeTabGuideConfig meTabConfig,
			final Boolean showUgcTab,
			final UgcChallengeEntity challenge
	) {
		// Each non-null argument is added to one bulk edit and each null one is skipped, e.g.
		// passing only showUgcTab = TRUE adds only the show_ugc_tab property.
		bulk(new BulkAction() {

				@Override
				public final void run(BulkEdit edit) {
					if (feedConfig != null) {
						UgcGuideSettings.this.feedUgcTipsGuide.addToBulk(feedConfig, edit);
					}

					if (meTabConfig != null) {
						UgcGuideSettings.this.meTabUgcTipsGuide.addToBulk(meTabConfig, edit);
					}

				if (showUgcTab != null) {
					// The parameter showUgcTab shadows the field of the same name, so the field is
					// reached through UgcGuideSettings.this.
					UgcGuideSettings.this.showUgcTab.addToBulk(showUgcTab, edit);
				}

					if (challenge != null) {
						UgcGuideSettings.this.ugcTabTipsGuide.addToBulk(challenge, edit);
					}

			}
		});
	}

@Override
public final int getMigrationVersion() {
		return 1;
	}

@Override
public final String getPrefName() {
		return "ugc_guide_model";
	}

}
