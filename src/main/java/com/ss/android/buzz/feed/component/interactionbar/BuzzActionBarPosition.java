/*
 * Enum mapping each action bar location to a fixed string label, readable through getPosition or
 * the public final field.
 */
package com.ss.android.buzz.feed.component.interactionbar;

public enum BuzzActionBarPosition {
    ARTICAL_DETAIL("ArticleDetail"),
    SELF_ARTICAL_DETAIL("ProfileArticleDetail"),
    FEED_CARD_ACTION_BAR("FeedCardActionBar"),
    SELF_FEED_CARD_ACTION_BAR("ProfileFeedCardActionBar"),
    PHOTO_VIEWER("PhotoViewer"),
    VIDEO_FULLSCREEN("VideoFullscreen");
    
    public final String position;

    private BuzzActionBarPosition(String position) {
        this.position = position;
    }

    public final String getPosition() {
        return this.position;
    }
}
