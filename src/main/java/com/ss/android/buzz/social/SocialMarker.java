/*
 * Empty marker interface; DefaultSocialMarker implements it.
 */
package com.ss.android.buzz.social;

public interface SocialMarker {
}
