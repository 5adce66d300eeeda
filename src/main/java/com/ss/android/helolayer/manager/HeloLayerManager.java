/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.android.helolayer.manager;

public final class HeloLayerManager {
}
