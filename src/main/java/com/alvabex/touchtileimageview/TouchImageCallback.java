package com.alvabex.touchtileimageview;

/** What the view tells its page: taps, pull-down drags and the appear animation. */
public interface TouchImageCallback {
    /** A single tap. */
    void onPageShow();

    /** A pull-down drag: 1 at rest, down to 0 as the image is dragged a screen height away. */
    void onDragProgress(float progress);

    /** A pull-down drag released far enough to dismiss; true when the page dismisses. */
    boolean onBackPressed();

    /** The appear animation's progress, 0 to 1. */
    default void onAnimationProgress(Float progress) {
    }
}
