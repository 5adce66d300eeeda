/*
 * Copies share-related values from an AppSettings object into the matching ShareSettings
 * properties as one bulk edit. run adds each value to the supplied BulkEdit through that
 * property's addToBulk, pairing fifteen fields one to one, and does nothing when appSettings is
 * null. Some pairs have different names, such as mShowDetailHeaderShares to
 * escapedDetailShowShares and mSilentShareToPlatformTrigger to oneKeyShareToPlatform.
 */
package com.ss.android.application.article.share.base;

import com.ss.android.application.app.core.AppSettings;
import com.ss.android.framework.migration.PreferenceStore;

public final class ShareSettingsBulkAction implements PreferenceStore.BulkAction {

    public final ShareSettings settings;
    public final AppSettings appSettings;

    /**
     * Both references are stored as given, and appSettings fields are read only when run is
     * called.
     */
    public ShareSettingsBulkAction(ShareSettings shareSettings, AppSettings appSettings) {
        this.settings = shareSettings;
        this.appSettings = appSettings;
    }

    public final void run(PreferenceStore.BulkEdit bulkEdit) {
        // settings is not checked, so it must be non-null whenever appSettings is.
        if (this.appSettings != null) {
            this.settings.escapedDetailShowShares.addToBulk(this.appSettings.mShowDetailHeaderShares, bulkEdit);
            this.settings.oneKeyShareToPlatform.addToBulk(this.appSettings.mSilentShareToPlatformTrigger, bulkEdit);
            this.settings.whatsappShareImage.addToBulk(this.appSettings.mWhatsAppShareImage, bulkEdit);
            this.settings.fbStoryShareImage.addToBulk(this.appSettings.mFbStoryShareImage, bulkEdit);
            this.settings.shareDirectGuide.addToBulk(this.appSettings.shareDirectGuide, bulkEdit);
            this.settings.shareWhatsappSuffix.addToBulk(this.appSettings.shareWhatsappSuffix, bulkEdit);
            this.settings.heloShareStrategy.addToBulk(this.appSettings.mShareStrategy, bulkEdit);
            this.settings.shareShortLinkConfig.addToBulk(this.appSettings.shareShortLinkConfig, bulkEdit);
            this.settings.ugcConfig.addToBulk(this.appSettings.ugcConfig, bulkEdit);
            this.settings.shareApkName.addToBulk(this.appSettings.shareApkName, bulkEdit);
            this.settings.shareApkTitle.addToBulk(this.appSettings.shareApkTitle, bulkEdit);
            this.settings.apkShareToggle.addToBulk(this.appSettings.shareApkToggle, bulkEdit);
            this.settings.ugcExternalToggle.addToBulk(this.appSettings.ugcExternalPathToggle, bulkEdit);
            this.settings.skipLoginConfig.addToBulk(this.appSettings.skipLoginConfig, bulkEdit);
            this.settings.videoShareDialogWhatsapp.addToBulk(this.appSettings.enableOfVideoShareDialogWhatsapp, bulkEdit);
        }
    }
}
