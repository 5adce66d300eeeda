/*
 * Returns a new BackHelperListener, cast to ShareEventListener, on every getShareEventListener
 * call.
 */
package com.ss.android.application.social.backhelper;

import com.ss.i18n.share.service.ShareEventListener;

public final class ShareServiceProviderImpl implements ShareServiceProvider {
  @Override
  public ShareEventListener getShareEventListener() {
    return (ShareEventListener) new BackHelperListener();
  }
}
