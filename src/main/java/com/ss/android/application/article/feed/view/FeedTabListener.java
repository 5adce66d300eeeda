package com.ss.android.application.article.feed.view;

/**
 * Tab clicks from FeedTabLayout: a click on another tab gives onTabUnselected for the old tab
 * (if any) and then onTabSelected for the new one; a click on the selected tab gives
 * onTabReselected.
 */
public interface FeedTabListener {
    void onTabSelected(FeedTabHolder tab);

    void onTabUnselected(FeedTabHolder tab);

    void onTabReselected(FeedTabHolder tab);
}
