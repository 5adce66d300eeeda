/*
 * Empty final class; it declares no fields or methods.
 */
package com.ss.android.buzz.bridge;

public final class BuzzBridgeHub {
}
