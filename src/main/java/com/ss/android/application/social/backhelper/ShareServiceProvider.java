/*
 * Supplies the ShareEventListener that share events are delivered to.
 */
package com.ss.android.application.social.backhelper;

import com.ss.i18n.share.service.ShareEventListener;

public interface ShareServiceProvider {
  ShareEventListener getShareEventListener();
}
