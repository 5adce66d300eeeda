/*
 * Empty interface with no members; DiwaliUiListenerImpl implements it.
 */
package com.ss.android.buzz.ug.diwali;

public interface DiwaliUiListener {

}
