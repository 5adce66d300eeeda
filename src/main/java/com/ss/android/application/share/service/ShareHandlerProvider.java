/*
 * Default ShareHandlerFactory that ignores the channel and returns a new, default-constructed
 * ShareInfo2 on each call.
 */
package com.ss.android.application.share.service;

import com.ss.android.application.article.share.refactor.content.ShareInfo2;
import com.ss.android.detailaction.ShareChannel;

public final class ShareHandlerProvider implements ShareHandlerFactory {

  @Override
  public ShareInfo2 createShareHandler(ShareChannel channel) {
    return new ShareInfo2();
  }

}
