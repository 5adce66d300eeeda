/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.ss.android.application.social;

public interface SocialMarker {
}
