/*
 * Enumerates the network connection kinds, each with a fixed int code: NONE 0, WIFI 1, MOBILE 2.
 */
package com.bytedance.ttnet.hostmonitor;

public enum ConnectionType {
    NONE(0), WIFI(1), MOBILE(2);

    public int value;

    public final int getValue() {
        return this.value;
    }

    private ConnectionType(int value) {
        this.value = value;
    }
}
