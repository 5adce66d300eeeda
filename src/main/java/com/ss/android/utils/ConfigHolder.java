/*
 * Exposes the current RequestContext configuration through a single getter.
 */
package com.ss.android.utils;

public interface ConfigHolder {

    RequestContext getConfig();
}
