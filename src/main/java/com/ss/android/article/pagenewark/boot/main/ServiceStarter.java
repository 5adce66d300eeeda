/*
 * Calls onDone on the first ShareDoneCallback service found with getFirst during init, and ignores
 * every signal.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.share.service.ShareDoneCallback;

public final class ServiceStarter implements Initializer {

  @Override
  public final void init(Application application) {
    ServiceRegistry.getFirst(ShareDoneCallback.class).onDone();
  }

  @Override
  public final void onSignal(String signal) {
  }
}
