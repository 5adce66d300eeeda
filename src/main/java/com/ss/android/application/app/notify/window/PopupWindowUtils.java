/*
 * Final class declaring no fields or methods of its own.
 */
package com.ss.android.application.app.notify.window;

public final class PopupWindowUtils
{
}
