/*
 * Builds a placeholder panel of publish shortcuts. Its layout is picked from the entrance type
 * reported by the registered UgcEntranceTypeProvider, or NORMAL when none is registered. init
 * inflates that layout into this frame, looks up the live badge only for the two live variants,
 * and attaches one shared click listener to whichever publish buttons the layout contains. A click
 * is routed by view id to the matching PublishCallback method. setShowLiveEntry drops every child
 * and the badge reference and runs init again, so view references held elsewhere must be looked up
 * afresh.
 */
package com.ss.android.buzz.nativeprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.ugc.BuzzUgcEntranceType;
import com.ss.android.application.ugc.UgcEntranceTypeProvider;
import com.ss.android.buzz.live.service.LiveService;
import com.ss.android.buzz.live.ui.widget.CircleProgressDrawable;

public class BuzzNativeProfilePostEmptyView extends FrameLayout {
    /**
     * One method per publish button id that itemClickListener recognises.
     */
    public interface PublishCallback {
        void onPublishGallery();
        void onPublishPoll();
        void onPublishVideo();
        void onPublishWord();
        void onPublishLive();
        void onPublishTemplate();
    }

    /**
     * Shared by all six buttons. It reads publishCallback when the click happens, so a callback
     * set after inflation still works; until one is set, clicks do nothing, and any other view id
     * is ignored.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            if (publishCallback == null) {
                return;
            }

            if (v.getId() == R.id.publish_gallery) {
                publishCallback.onPublishGallery();
            } else if (v.getId() == R.id.publish_poll) {
                publishCallback.onPublishPoll();
            } else if (v.getId() == R.id.publish_video) {
                publishCallback.onPublishVideo();
            } else if (v.getId() == R.id.publish_word) {
                publishCallback.onPublishWord();
            } else if (v.getId() == R.id.publish_live) {
                publishCallback.onPublishLive();
            } else if (v.getId() == R.id.publish_template) {
                publishCallback.onPublishTemplate();
            }
        }
    };

    public PublishCallback publishCallback = null;
    /**
     * Set only for the live layouts in init and reset to null before each rebuild; null means
     * there is no badge to update.
     */
    public View liveBadgeView = null;
    public View postEntryView = null;
    public CircleProgressDrawable liveBadgeController = null;

    public BuzzNativeProfilePostEmptyView(final Context context) {
        super(context);
        init(context);
    }

    /**
     * The badge is shown while the live config says the highlight has not been shown, and hidden
     * once it has; without a badge view this does nothing.
     */
    private void updateLiveBadgeVisibility() {
        View view = liveBadgeView;
        if (view != null) {
            boolean isHightLightShown = ServiceRegistry.getFirstOrNull(LiveService.class).getLiveConfig()
                .isHighlightShown();
            if (!isHightLightShown) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    public void setPublishCallback(PublishCallback callback) {
        publishCallback = callback;
    }

    /**
     * An id missing from the inflated layout is skipped, so init can try all six ids whatever
     * variant was inflated.
     */
    private void setItemClickListener(int resId) {
        View view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(itemClickListener);
        }
    }

    public BuzzNativeProfilePostEmptyView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns the entrance type it inflated, so init can decide whether to look for the live badge
     * without asking the provider again.
     */
    private BuzzUgcEntranceType inflateForEntranceType(final Context context) {
        int layoutId = 0;
        BuzzUgcEntranceType entranceType;

        UgcEntranceTypeProvider entranceTypeProvider = ServiceRegistry
            .getFirstOrNull(UgcEntranceTypeProvider.class);
        if (entranceTypeProvider != null) {
            entranceType = entranceTypeProvider.getEntranceType(false);
        } else {
            entranceType = BuzzUgcEntranceType.NORMAL;
        }
        switch (entranceType) {
            case NORMAL:
                layoutId = R.layout.gd;
                break;
            case WITH_LIVE:
                layoutId = R.layout.ge;
                break;
            case WITH_TEMPLATE:
                layoutId = R.layout.gg;
                break;
            case WITH_LIVE_AND_TEMPLATE:
                layoutId = R.layout.gf;
                break;
        }
        // With attachToRoot true, the inflated views are added directly under this FrameLayout
        // rather than returned detached.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        return entranceType;
    }

    private void init(final Context context) {
        BuzzUgcEntranceType entranceType = inflateForEntranceType(context);

        // Only these two variants carry the badge, so for other layouts liveBadgeView stays null
        // and the badge update is skipped.
        if (entranceType == BuzzUgcEntranceType.WITH_LIVE_AND_TEMPLATE
            || entranceType == BuzzUgcEntranceType.WITH_LIVE
        ) {
            liveBadgeView = findViewById(R.id.liveBadgeTextView);
            updateLiveBadgeVisibility();
        }

        setItemClickListener(R.id.publish_gallery);
        setItemClickListener(R.id.publish_poll);
        setItemClickListener(R.id.publish_video);
        setItemClickListener(R.id.publish_word);
        setItemClickListener(R.id.publish_live);
        setItemClickListener(R.id.publish_template);
    }

    /**
     * Rebuilds the panel from the provider's current entrance type; when a live button already
     * exists and showLive is true, the badge is refreshed first.
     */
    public void setShowLiveEntry(boolean showLive) {
        final boolean hasLiveView = findViewById(R.id.publish_live) != null;
        if (hasLiveView == showLive && showLive) {
            updateLiveBadgeVisibility();
        }

        // Removing the old children and the stale badge reference before init stops the new layout
        // from stacking on top of the old one.
        removeAllViews();
        liveBadgeView = null;

        init(getContext());
    }
}
