/*
 * Single-method contract through which an implementer supplies a String key.
 */
package com.ss.android.buzz.feed.framework;

public interface KeyProvider {

    String getKey();
}
