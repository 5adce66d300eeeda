/*
 * Member-less implementation of DiwaliUiListener, adding no behavior at all.
 */
package com.ss.android.buzz.ug.diwali;

public final class DiwaliUiListenerImpl implements DiwaliUiListener {
}
