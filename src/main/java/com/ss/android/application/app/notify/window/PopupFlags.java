/*
 * Plain holder for popup state flags and a style number.
 */
package com.ss.android.application.app.notify.window;

public final class PopupFlags
{
	public boolean canceled;
	public boolean autoDismiss;
	public boolean dismissed;

	public int style;
}
