/*
 * Layer with a single entry point that takes the users to present and a DialogType selecting the
 * dialog variant.
 */
package com.bytedance.i18n.business.follow.service;

import com.ss.android.buzz.BuzzUser;
import com.ss.android.buzz.onekeyfollow.DialogType;
import com.ss.android.helolayer.Layer;

import java.util.List;

public interface FollowDialogPresenter extends Layer {

  /**
   * 展示弹窗
   *
   * @param followInfo 用户列表
   * @param clickFrom  弹窗类型
   */
  public void showDialog(List<BuzzUser> followInfo, DialogType clickFrom);


}
