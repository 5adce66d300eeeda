/*
 * Interface with no methods, used as the callback type of LocationProvider.createLocationDialog.
 */
package com.ss.android.buzz.location;

public interface LocationCallback {
}
