/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.ss.android.buzz.feed.framework.placeholder;

public final class FrameworkPlaceholder {

}
