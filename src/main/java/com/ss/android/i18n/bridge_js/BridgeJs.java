/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.android.i18n.bridge_js;

public final class BridgeJs {
}
