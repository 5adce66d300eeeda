package com.bytedance.i18n.business.guide.service;

/**
 * The guides of the immersive video page: swipe to the author's profile, swipe up to the next
 * video, double tap to like.
 */
public enum ImmersiveGuideType {
    SWIPE_TO_PROFILE,
    SWIPE_UP_TO_NEXT_VIDEO,
    DOUBLE_TAP_TO_CLICK
}
