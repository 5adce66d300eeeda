/*
 * Persists share preferences in the sp_share_model store as typed properties, each with a key and
 * a default. Share channels are saved as a list of integer channel ids, and channel 8 also stores
 * its ShareTarget under a separate key. getShareActions rebuilds channels from those ids through
 * ShareItemRegistry. It drops ids the registry does not know, and it drops channel 8 unless the
 * stored target has a package name, class name and text. The one shared instance comes from
 * getInstance and is created on first access.
 */
package com.ss.android.application.article.share.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.AppSettings;
import com.ss.android.application.article.share.ShareItemRegistry;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.detailaction.ShareChannel;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.share.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public final class ShareSettings extends PreferenceStore {

    public IntProperty lastShareStrategy = new IntProperty("last_share_strategy", 0);
    /**
     * The Lazy returns an anonymous TypeToken subclass, which lets the property obtain the full
     * generic type rather than only the raw class.
     */
    public ObjectProperty<AppSettings.ShareDirectGuide> shareDirectGuide = new ObjectProperty<>("share_direct_guide", new AppSettings.ShareDirectGuide(), new Lazy() {
        public final Object create() {
            return new TypeToken<AppSettings.ShareDirectGuide>() {
            };
        }
    });
    // AppSettings.ShareStrategy
    public ObjectProperty<AppSettings.ShareStrategy> heloShareStrategy = new ObjectProperty<>("helo_share_strategy", new AppSettings.ShareStrategy(), new Lazy() {
        public final Object create() {
            return new TypeToken<AppSettings.ShareStrategy>() {
            };
        }
    });
    // AppSettings.ShareWhatsappSuffix
    public ObjectProperty<AppSettings.ShareWhatsappSuffix> shareWhatsappSuffix = new ObjectProperty<>("share_whatsapp_suffix", new AppSettings.ShareWhatsappSuffix(), new Lazy() {
        public final Object create() {
            return new TypeToken<AppSettings.ShareWhatsappSuffix>() {
            };
        }
    });
    // AppSettings.ShareShortLinkConfig
    public ObjectProperty<AppSettings.ShareShortLinkConfig> shareShortLinkConfig = new ObjectProperty<>("share_short_link_config", new AppSettings.ShareShortLinkConfig(), new Lazy() {
        public final Object create() {
            return new TypeToken<AppSettings.ShareShortLinkConfig>() {
            };
        }
    });
    // ugc_config
    public ObjectProperty<BuzzModelConfig.UgcConfig> ugcConfig = new ObjectProperty<>("ugc_config", new BuzzModelConfig.UgcConfig(), new Lazy() {
        public final Object create() {
            return new TypeToken<BuzzModelConfig.UgcConfig>() {
            };
        }
    });
    // share_apk_name
    public StringProperty shareApkName = new StringProperty("share_apk_name", "");
    // share_apk_title
    public StringProperty shareApkTitle = new StringProperty("share_apk_title", "");
    // one_key_share_to_platform
    public IntProperty oneKeyShareToPlatform = new IntProperty("one_key_share_to_platform", 0);
    // is_posted_fb_publish_permission
    public BooleanProperty fbPublishPermission = new BooleanProperty("is_posted_fb_publish_permission", false);
    // apk_share_toggle
    public BooleanProperty apkShareToggle = new BooleanProperty("apk_share_toggle", true);
    //ugc_external_toggle
    public BooleanProperty ugcExternalToggle = new BooleanProperty("ugc_external_toggle", false);
    //auth_introduction_url_toggle
    public BooleanProperty authIntroUrlToggle = new BooleanProperty("auth_introduction_url_toggle", false);
    // whatsapp_share_image
    public BooleanProperty whatsappShareImage = new BooleanProperty("whatsapp_share_image", false);
    // fb story share image
    public BooleanProperty fbStoryShareImage = new BooleanProperty("fbstory_share_image", false);
    // video_share_dialog_whatsapp
    public BooleanProperty videoShareDialogWhatsapp = new BooleanProperty("video_share_dialog_whatsapp", false);
    // AppSettings.SkipLoginConfig
    public ObjectProperty<AppSettings.SkipLoginConfig> skipLoginConfig = new ObjectProperty<>("skip_login_config", new AppSettings.SkipLoginConfig(), new Lazy() {
        public final Object create() {
            return new TypeToken<AppSettings.SkipLoginConfig>() {
            };
        }
    });
    public BooleanProperty escapedDetailShowShares = new BooleanProperty("escaped_detail_show_shares", false);
    /**
     * Channel ids in saved order; the empty default makes getShareActions return null.
     */
    public ObjectProperty<List<Integer>> shareActionItems = new ObjectProperty<>("share_action_items", new ArrayList<Integer>(), new Lazy() {
        public final Object create() {
            return new TypeToken<List<Integer>>() {
            };
        }
    });
    public ObjectProperty<List<Long>> shareMapTriggerPoints = new ObjectProperty<>("share_map_trigger_points", new ArrayList<Long>(), new Lazy() {
        public final Object create() {
            return new TypeToken<List<Long>>() {
            };
        }
    });
    /**
     * Target app for channel 8, written by saveShareActions and checked by isShareChannelValid
     * before it is attached to a channel.
     */
    public ObjectProperty<ShareTarget> shareChannelItems = new ObjectProperty<>("share_channel_items_2", new ShareTarget(), new Lazy() {
        public final Object create() {
            return new TypeToken<ShareTarget>() {
            };
        }
    });

    /**
     * Holder idiom: the JVM initialises this class, and so the instance, only when getInstance
     * first reads it.
     */
    public static final class ShareSettingsHolder {
        public static final ShareSettings instance = new ShareSettings();
    }

    public ShareSettings() {
    }

    /**
     * Returns null rather than an empty list when no ids are stored, so callers must check for
     * null.
     */
    public final List<ShareChannel> getShareActions() {
        List<Integer> shareActionItemIds = this.shareActionItems.getValue();
        if (shareActionItemIds == null || shareActionItemIds.size() <= 0) {
            return null;
        }
        // channel 8 needs a complete stored target app
        if (shareActionItemIds.contains(8) && !isShareChannelValid()) {
            // Integer.valueOf selects remove(Object), so the value 8 is removed rather than the
            // element at index 8.
            shareActionItemIds.remove(Integer.valueOf(8));
        }
        List<ShareChannel> shareChannels = new ArrayList<>();
        for (Integer id : shareActionItemIds) {
            // Ids without a registry item give null and are skipped. Example: stored [1, 8, 99]
            // with an incomplete target returns only channel 1, if 99 has no registry item.
            ShareChannel item = ShareItemRegistry.getItem(id);
            if (item != null) {
                if (item.getChannelId() == 8) {
                    // remove drops only the first 8, so a duplicate 8 reaches this point and is
                    // filtered by this second check.
                    if (isShareChannelValid()) {
                        item.setTarget(this.shareChannelItems.getValue());
                        shareChannels.add(item);
                    }
                } else
                    shareChannels.add(item);
            }
        }
        return shareChannels;
    }

    /**
     * A null list leaves stored data untouched, and null entries are skipped. Ids are kept in
     * order, with duplicates kept. A channel 8 without a target still records id 8 but leaves the
     * earlier stored target in place. Example: [A(1), null, B(8, target T)] stores [1, 8] and T.
     */
    public final void saveShareActions(List<ShareChannel> localActionItems) {
        if (localActionItems == null) {
            return;
        }
        List<Integer> shareActionItemIds = new ArrayList<>();
        for (ShareChannel item : localActionItems) {
            if (item != null) {
                shareActionItemIds.add(item.getChannelId());
                if (item.getChannelId() == 8 && item.getTarget() != null) {
                    this.shareChannelItems.setValue(item.getTarget());
                }
            }
        }
        this.shareActionItems.setValue(shareActionItemIds);
    }

    @Override
    public final String getPrefName() {
        return "sp_share_model";
    }

    /**
     * There are no migration steps: the version is 0 and onMigrate does nothing.
     */
    @Override
    public final void onMigrate(int oldVersion) {

    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }


    public static ShareSettings getInstance() {
        return ShareSettingsHolder.instance;
    }

    /**
     * Valid only when a target is stored and its package name, class name and text are all
     * non-empty; TextUtils.isEmpty treats null and "" alike.
     */
    private boolean isShareChannelValid() {
        ObjectProperty<ShareTarget> channelProperty = this.shareChannelItems;

        if (channelProperty == null) {
            return false;
        }

        ShareTarget appInfo = channelProperty.getValue();
        return appInfo != null && !TextUtils.isEmpty(appInfo.packageName) && !TextUtils.isEmpty(appInfo.className) && !TextUtils.isEmpty(appInfo.text);
    }
}
