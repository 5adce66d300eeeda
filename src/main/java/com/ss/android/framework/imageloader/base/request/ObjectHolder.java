/*
 * Mutable box holding any Object value, shareable by reference.
 */
package com.ss.android.framework.imageloader.base.request;

public final class ObjectHolder {
    public Object value;
}
