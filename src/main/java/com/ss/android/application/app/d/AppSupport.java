/*
 * Empty marker interface with no members, implemented by AppSupportImpl.
 */
package com.ss.android.application.app.d;

public interface AppSupport {
}
