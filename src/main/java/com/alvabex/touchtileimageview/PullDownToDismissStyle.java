package com.alvabex.touchtileimageview;

/** What a pull-down drag does to the image: it follows the finger, or follows and shrinks. */
public enum PullDownToDismissStyle {
    Transition, TransitionAndScale
}
