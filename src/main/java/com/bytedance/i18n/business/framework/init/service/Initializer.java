package com.bytedance.i18n.business.framework.init.service;

import android.app.Application;

/** An init unit the boot dispatchers run at app start, then tell named signals ("bootFinished"). */
public interface Initializer {
  void init(Application application);

  void onSignal(String signal);
}
