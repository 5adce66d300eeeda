package com.bytedance.i18n.business.largeimage;

import androidx.fragment.app.f;

import com.bytedance.i18n.business.largeimage.service.LargeImageService;
import com.ss.android.application.article.largeimage.LargeImageFragment;

public final class LargeImageSupportImpl implements LargeImageService {
    @Override // com.bytedance.i18n.business.largeimage.service.LargeImageService
    public final boolean isSupported(f fragmentManager) {
        return LargeImageFragment.closeIfShown(fragmentManager);
    }
}
