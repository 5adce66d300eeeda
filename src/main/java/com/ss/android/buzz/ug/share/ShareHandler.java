/*
 * Empty interface with no methods, implemented by ShareHandlerImpl.
 */
package com.ss.android.buzz.ug.share;

public interface ShareHandler {

}
