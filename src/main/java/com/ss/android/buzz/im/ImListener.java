package com.ss.android.buzz.im;

/**
 * Declares no methods, so it serves only as a type.
 */
public interface ImListener {
}
