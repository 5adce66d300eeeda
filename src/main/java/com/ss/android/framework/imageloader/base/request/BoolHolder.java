/*
 * Mutable box holding a nullable Boolean, shareable by reference.
 */
package com.ss.android.framework.imageloader.base.request;

public final class BoolHolder {
    public Boolean value;
}
