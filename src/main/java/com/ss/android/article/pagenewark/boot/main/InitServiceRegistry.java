/*
 * Keeps a static list of initializers and forwards init and each signal to them in the order they
 * were added. addService ignores null and already-present entries and returns the registry so
 * calls can be chained.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;

import java.util.ArrayList;
import java.util.List;

public final class InitServiceRegistry implements Initializer {
  public static InitServiceRegistry instance;
  /**
   * The list is static, so the singleton and any other instance share it.
   */
  public static List<Initializer> services = new ArrayList();

  public static InitServiceRegistry getInstance() {
    if (instance == null) {
      instance = new InitServiceRegistry();
    }
    return instance;
  }

  public final InitServiceRegistry addService(final Initializer service) {
    if (service == null) return this;
    // contains uses equals, so an equal but distinct initializer is dropped as a duplicate.
    if (services.contains(service)) return this;
    services.add(service);
    return this;
  }

  @Override
  public final void init(final Application application) {
    for (int i = 0; i < services.size(); i++) services.get(i).init(application);
  }

  @Override
  public final void onSignal(final String signal) {
    for (int i = 0; i < services.size(); i++) services.get(i).onSignal(signal);
  }
}
