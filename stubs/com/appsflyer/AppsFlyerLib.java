// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (SDK not served). Attribution
// tracking needs the vendor's servers, so tracking and deep-link reporting do nothing here.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

public class AppsFlyerLib {
  private static final AppsFlyerLib instance = new AppsFlyerLib();

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  public void startTracking(Application application) {}

  public void sendDeepLinkData(Activity activity) {}
}
