/*
 * Empty interface with no methods, implemented by UgEntryHandlerImpl.
 */
package com.ss.android.buzz.ug.callback2;

public interface UgEntryHandler {

}
