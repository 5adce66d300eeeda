/*
 * Callback for a named action; ConfirmDialog passes "discard" to it when its confirm button is
 * tapped.
 */
package com.ss.android.application.social.account.profile.view;

public interface ActionListener {
  void onAction(String action);
}
