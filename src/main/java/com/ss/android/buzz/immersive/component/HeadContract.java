/*
 * Extends the shared head view and presenter contracts with setters for the interpolators used
 * when the head hides and when it shows. Both sides declare the same pair, so either side can
 * receive them.
 */
package com.ss.android.buzz.immersive.component;

import android.view.animation.Interpolator;

import com.ss.android.buzz.feed.component.head.BuzzHeadContract;

public interface HeadContract {

    public interface HeadPresenter extends BuzzHeadContract.HeadPresenter {
        void setHideInterpolator(Interpolator interpolator);

        void setShowInterpolator(Interpolator interpolator);
    }

    public interface HeadView extends BuzzHeadContract.HeadView {
        void setHideInterpolator(Interpolator interpolator);

        void setShowInterpolator(Interpolator interpolator);
    }
}
