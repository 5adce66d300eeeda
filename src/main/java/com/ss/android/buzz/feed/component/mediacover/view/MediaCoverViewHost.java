/*
 * Host contract that supplies the item click listener and sets the visibility of the full-post
 * view.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import android.view.View;

public interface MediaCoverViewHost {

    View.OnClickListener getItemClickListener();

    void setViewFullPostVisibility(int visibility);
}
