/*
 * Declares one method through which implementers supply a layer path string.
 */
package com.ss.android.helolayer.key;

public interface KeySupplier {
    String getLayerPath();
}
