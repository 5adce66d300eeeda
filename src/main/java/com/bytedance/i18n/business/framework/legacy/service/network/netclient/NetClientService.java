package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import android.app.Application;

/** Start-up of the app's network client. */
public interface NetClientService {
  boolean isEnabled();

  void onStart();

  void onStartWithApp(Application application);

  /** How network quality is estimated: 1 = by the network stack (TTNet), 0 = not estimated. */
  int getNetworkQualityMode();
}
