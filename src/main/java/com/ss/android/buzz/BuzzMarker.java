/*
 * Empty marker interface that declares no methods or constants.
 */
package com.ss.android.buzz;

public interface BuzzMarker {
}
