/*
 * List item that carries the Exception from a failed load and passes null to BaseItem.
 */
package com.ss.android.buzz.pushsetting.view;

public final class NetworkErrorItem extends BaseItem {
    public Exception error;

    public NetworkErrorItem(Exception error) {
        super(null);
        this.error = error;
    }
}
