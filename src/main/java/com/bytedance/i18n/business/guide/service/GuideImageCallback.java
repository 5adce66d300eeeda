/*
 * Callback that receives header images as a list of BzImage, along with a boxed stranger flag that
 * may be null.
 */
package com.bytedance.i18n.business.guide.service;

import com.ss.android.buzz.BzImage;

import java.util.List;

public interface GuideImageCallback {
    void onImagesLoaded(Boolean stranger, List<BzImage> headers);
}
