/*
 * Forwards each init call and each signal to every initializer in the shared static list, in list
 * order, through a lazily created singleton.
 */
package com.ss.android.article.pagenewark.boot.dispatch;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;

import java.util.ArrayList;
import java.util.List;

public final class InitServiceDispatcher implements Initializer {
  public static InitServiceDispatcher instance;
  /**
   * This list is static, so every instance shares it. Nothing in this class adds to it, so init
   * and onSignal do nothing while it is empty.
   */
  public static List<Initializer> services = new ArrayList();

  public static InitServiceDispatcher getInstance() {
    if (instance == null) {
      instance = new InitServiceDispatcher();
    }
    return instance;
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
