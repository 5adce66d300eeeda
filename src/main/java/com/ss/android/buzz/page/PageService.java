/*
 * Marker interface with no methods, looked up through ServiceRegistry.
 */
package com.ss.android.buzz.page;

public interface PageService {
}
