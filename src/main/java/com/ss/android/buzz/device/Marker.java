/*
 * Empty interface that declares no methods for implementers to supply.
 */
package com.ss.android.buzz.device;

public interface Marker {
}
