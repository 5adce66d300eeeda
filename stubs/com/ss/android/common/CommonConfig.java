// Stand-in for the AppLog SDK's app-info config interface (com.ss.android.common.CommonConfig):
// the app hands one to the SDK so that its logs and common params carry the app's identity.
package com.ss.android.common;

import android.content.Context;

public interface CommonConfig {
    String getAppKey();

    String getAppName();

    int getAppVersionCode();

    int getUpdateChannel();

    int getAppType();

    int getAppFlavor();

    Context getContext();

    String getMarket();

    String getChannel();
}
