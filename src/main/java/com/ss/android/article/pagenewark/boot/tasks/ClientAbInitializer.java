package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.ss.android.buzz.util.clientab.ClientABManager;

/**
 * Loads the client-side A/B groups (added in debug builds only).
 */
public final class ClientAbInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    ClientABManager.INSTANCE.ensureInitialized();
  }

  @Override
  public final void onSignal(String signal) {}
}
