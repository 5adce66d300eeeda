package com.alvabex.touchtileimageview;

/** Where an added drawable sits in the image rect: fitted and centered. */
public enum ThumbnailRelativePositionType {
    CENTER
}
