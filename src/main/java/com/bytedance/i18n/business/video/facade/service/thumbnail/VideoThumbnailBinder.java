/*
 * Binds a video thumbnail into the given ImageView, with an enabled flag.
 */
package com.bytedance.i18n.business.video.facade.service.thumbnail;

import android.widget.ImageView;

public interface VideoThumbnailBinder {
    void bindThumbnail(ImageView imageView, boolean enabled);
}
