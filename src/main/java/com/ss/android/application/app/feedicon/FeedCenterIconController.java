/*
 * Sets a feed thumbnail's center icon, mapping shown to state 1 and hidden to state 4. The chosen
 * drawable id is cached in the view's tag, so the image is set again only when it changes.
 */
package com.ss.android.application.app.feedicon;

import android.widget.ImageView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.video.facade.service.thumbnail.VideoThumbnailBinder;

public final class FeedCenterIconController implements VideoThumbnailBinder {

    @Override
    public void bindThumbnail(ImageView view, boolean isShow) {
        if (isShow) {
            applyIconState(view, 1);
        } else {
            applyIconState(view, 4);
        }
    }

    public void applyIconState(ImageView center, int state) {
        // A null view is ignored.
        if (center == null) {
            return;
        }
        Object oldState = center.getTag(R.id.feed_center_icon);
        // states 1 and 4 pick their own icon, any other state keeps the default one
        int currentState = R.mipmap.k;
        switch (state) {
            case 1:
                currentState = R.drawable.aek;
                break;
            case 4:
                currentState = R.drawable.aej;
                break;
            default:
                break;
        }

        // The tag holds the last resource id applied. Calling twice with state 1 sets the image
        // only the first time, and a missing tag always triggers the set.
        if (oldState == null || ((int)oldState) != currentState) {
            center.setTag(R.id.feed_center_icon, currentState);
            center.setImageResource(currentState);
        }
    }
}
