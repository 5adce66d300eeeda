/*
 * Implemented by a page so it can supply its activity and resources and learn when a slide
 * finishes.
 */
package com.ss.android.uilib.base.page.slideback;

import android.app.Activity;
import android.content.res.Resources;

public interface SlideHost {
    Activity getActivity();

    Resources getResources();

    void onSlideFinish();
}
