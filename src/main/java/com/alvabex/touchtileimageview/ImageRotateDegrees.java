package com.alvabex.touchtileimageview;

/** The rotation the view shows the image at. */
public enum ImageRotateDegrees {
    ROTATE_NORMAL, ROTATE_90, ROTATE_180, ROTATE_270
}
