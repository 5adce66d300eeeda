/*
 * Final, memberless implementation of the empty AppSupport interface.
 */
package com.ss.android.application.app.d;

public final class AppSupportImpl implements AppSupport {
}
