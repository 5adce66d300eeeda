package com.bytedance.i18n.business.framework.init.service;

import com.ss.android.framework.migration.PreferenceStore;

/** Stored state of the on-demand feature modules: installed set and retry intervals. */
public interface ResourceProvider {

  PreferenceStore.ObjectProperty<InstalledFeaturesCache> getLastAppDfState();

  PreferenceStore.LongProperty getWaitRetryInterval();

  PreferenceStore.LongProperty getFailRetryInterval();

  void clearInstallInfos();

  void preInit();
}
