package com.ss.android.application.article.share;

/**
 * Empty final class; createShareDialog accepts an instance as its last parameter.
 */
public final class ShareMarker {
}
