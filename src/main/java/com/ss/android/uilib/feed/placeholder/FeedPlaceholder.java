/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ss.android.uilib.feed.placeholder;

public class FeedPlaceholder {
}
