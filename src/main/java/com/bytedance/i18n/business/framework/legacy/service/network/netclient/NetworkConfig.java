/*
 * App-wide network settings: two int timeouts and a set of PreferenceStore properties, updated
 * through setConfig from a ConfigValues bundle.
 */
package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import com.ss.android.framework.migration.PreferenceStore;

/**
 * Network config interface for app-wide network settings
 */
public interface NetworkConfig {

  /**
   * Returned as a primitive int, so it always has a value, unlike the boxed values in
   * ConfigValues.
   */
  int getConnectTimeout();

  /**
   * Set configuration
   */
  void setConfig(ConfigValues values);

  int getIoTimeout();

  PreferenceStore.StringProperty getPackageInstallCheckList();

  PreferenceStore.IntProperty getHttpProtocolPolicy();

  PreferenceStore.BooleanProperty getTtnetEnableImagePreloadOpt();

  PreferenceStore.BooleanProperty getTtnetDisableGzip();

  PreferenceStore.BooleanProperty getImageLoaderUseTtnet();

  PreferenceStore.BooleanProperty getVideoEngineUseTtnet();

  PreferenceStore.BooleanProperty getTtnetEnableCronet();

  PreferenceStore.IntProperty getNetSdkType();

  NetworkConstants constants = NetworkConstants.instance;

  /**
   * Input to setConfig. Every getter returns a boxed type or a String, so any of them can be null
   * and needs a null check before unboxing. Some of them, such as isPingGoogle and
   * isFixOkioDeadLoop, have no matching getter on NetworkConfig.
   */
  interface ConfigValues {

    String getPackageInstallCheckList();

    Boolean isImageLoaderUseTtnet();

    Boolean isTtnetDisableGzip();

    Integer getHttpProtocolPolicy();

    Integer getNetSdkType();

    Boolean isPingGoogle();

    /**
     * Boxed, unlike getConnectTimeout on the outer interface.
     */
    Integer getConnectTimeout();

    Integer getReadTimeout();

    Boolean isVideoCacheUseTtnet();

    Boolean isEnableNetSpeedTest();

    Boolean isTtnetEnableCronet();

    Boolean isFixOkioDeadLoop();

    Boolean isTtnetEnableImagePreloadOpt();

    Boolean isVideoEngineUseTtnet();
  }

  /**
   * Holds no fields beyond its own singleton instance.
   */
  final class NetworkConstants {

    public static final NetworkConstants instance = new NetworkConstants();
  }
}
