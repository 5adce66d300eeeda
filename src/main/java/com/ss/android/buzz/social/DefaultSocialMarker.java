package com.ss.android.buzz.social;

/**
 * Empty implementation.
 */
public final class DefaultSocialMarker implements SocialMarker {
}
