package com.alvabex.touchtileimageview;

import android.graphics.Rect;
import android.view.View;

/**
 * The list item views a viewer opens from, by index, so its enter and exit animations start and
 * end on them; rects are on screen, null when the view isn't there.
 */
public interface ImageRectProvider {
    View getTargetView(Object index);

    default Rect getThumbnailRect(Object index) {
        View view = getTargetView(index);
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The part of the item view that the screen shows. */
    default Rect getThumbnailVisibleBounds(Object index) {
        View view = getTargetView(index);
        Rect rect = new Rect();
        return view != null && view.getGlobalVisibleRect(rect) ? rect : null;
    }
}
