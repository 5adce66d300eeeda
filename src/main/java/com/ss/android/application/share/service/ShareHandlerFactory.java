/*
 * Creates a ShareInfo2 for a given ShareChannel.
 */
package com.ss.android.application.share.service;

import com.ss.android.application.article.share.refactor.content.ShareInfo2;
import com.ss.android.detailaction.ShareChannel;

public interface ShareHandlerFactory {
  ShareInfo2 createShareHandler(ShareChannel shareChannel);
}
