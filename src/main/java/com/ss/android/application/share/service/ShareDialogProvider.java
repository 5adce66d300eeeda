/*
 * Contract for share dialogs. showShareDialog displays a dialog that is given an item-action
 * listener and event parameters. createShareDialog builds an ArticleShareDialog from whether it
 * opens from a detail page, its page position, a delegate listener and grouped action items, plus
 * a network client and request context.
 */
package com.ss.android.application.share.service;

import android.app.Activity;

import com.ss.android.application.article.share.ArticleShareDialog;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.NetworkClient;
import com.ss.android.utils.RequestContext;

import java.util.List;

public interface ShareDialogProvider {
  void showShareDialog(
      Activity activity,
      BottomActionDialog.ItemActionListener<?, ?> actionListener,
      EventParams eventParams);

  /**
   * Each inner list in actionItemGroups is one group of ActionItems.
   */
  ArticleShareDialog createShareDialog(
      Activity activity,
      boolean fromDetail,
      PagePosition pagePosition,
      BottomActionDialog.ItemActionListener<?, ?> delegate,
      List<List<ActionItem>> actionItemGroups,
      EventParams eventParams,
      NetworkClient networkClient,
      RequestContext context);
}
