/*
 * DynamicFeatureManager implementation whose isSupported answer comes straight from
 * LargeImageFragment.closeIfShown for the given FragmentManager.
 */
package com.bytedance.i18n.business.largeimage;

import androidx.fragment.app.FragmentManager;

import com.bytedance.i18n.business.largeimage.service.DynamicFeatureManager;
import com.ss.android.application.article.largeimage.LargeImageFragment;

public final class LargeImageSupportImpl implements DynamicFeatureManager {
    @Override // com.bytedance.i18n.business.largeimage.service.DynamicFeatureManager
    public final boolean isSupported(FragmentManager fragmentManager) {
        // Full delegation, so each isSupported call also runs closeIfShown with whatever effect it
        // has.
        return LargeImageFragment.closeIfShown(fragmentManager);
    }
}
