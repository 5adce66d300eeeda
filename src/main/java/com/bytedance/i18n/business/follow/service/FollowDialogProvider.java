/*
 * Supplies the FollowDialogPresenter layer through a single getter.
 */
package com.bytedance.i18n.business.follow.service;

public interface FollowDialogProvider {

  FollowDialogPresenter getDialog();
}
