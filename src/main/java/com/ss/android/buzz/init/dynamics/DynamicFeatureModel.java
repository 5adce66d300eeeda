/*
 * Preference-backed store for dynamic feature install data, kept in its own preference file and
 * exposed as a ResourceProvider. It holds the last installed-features state, the requested feature
 * config, the saved install records and two retry intervals, each as a typed property with a
 * default. Instances come from the lazy FACTORY through getInstance. The migration version is 0
 * and onMigrate does nothing.
 */
package com.ss.android.buzz.init.dynamics;

import com.bytedance.i18n.business.framework.init.service.FeatureInstallConfig;
import com.bytedance.i18n.business.framework.init.service.InstalledFeaturesCache;
import com.bytedance.i18n.business.framework.init.service.ResourceProvider;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DynamicFeatureModel extends PreferenceStore implements ResourceProvider {
  public PreferenceStore.ObjectProperty<InstalledFeaturesCache> lastAppDfState;
  public PreferenceStore.LongProperty failRetryInterval;
  public PreferenceStore.LongProperty waitRetryInterval;
  /**
   * Default for lastAppDfState: an empty installed-features set stamped with
   * AppConfig.appChannelId as its version code; the same static object serves as the default for
   * every instance.
   */
  public static InstalledFeaturesCache defaultState;
  public PreferenceStore.ObjectProperty<FeatureInstallConfig> requestedFeaturesInfos;
  public PreferenceStore.ObjectProperty<List<Object>> saveInstallInfos;
  public static PreferenceStore.Lazy<DynamicFeatureModel> FACTORY;

  @Override
  public final int getMigrationVersion() {
    return 0;
  }

  @Override
  public final String getPrefName() {
    return "dynamic_feature_local_model_pref_name";
  }

  @Override
  public final void onMigrate(int migrationVersion) {
  }

  static {

    DynamicFeatureModel.defaultState = new InstalledFeaturesCache();
    DynamicFeatureModel.defaultState.mInstalledFeatures = new HashSet<>();
    DynamicFeatureModel.defaultState.mVersionCode = AppConfig.appChannelId;
    // Lazy factory whose create builds a new model; getInstance returns whatever this factory's
    // get yields.
    DynamicFeatureModel.FACTORY = new PreferenceStore.Lazy() {
      @Override
      public final Object create() {
        return new DynamicFeatureModel();
      }
    };
  }

  public DynamicFeatureModel() {
    // Each object property gets a lazily created Gson TypeToken, so the stored value can be read
    // back with its full generic type, such as List<Object>.
    this.saveInstallInfos = new PreferenceStore.ObjectProperty<>("save_install_infos", new ArrayList<>(), new PreferenceStore.Lazy() {
      @Override
      public final Object create() {
        return new TypeToken<List<Object>>() {
        };
      }
    });
    this.lastAppDfState = new PreferenceStore.ObjectProperty<>("last_app_df_state", DynamicFeatureModel.defaultState, new PreferenceStore.Lazy() {
      @Override
      public final Object create() {
        return new TypeToken<InstalledFeaturesCache>() {
        };
      }
    });
    this.requestedFeaturesInfos = new PreferenceStore.ObjectProperty<>("requested_features_infos", new FeatureInstallConfig(), new PreferenceStore.Lazy() {
      @Override
      public final Object create() {
        return new TypeToken<FeatureInstallConfig>() {
        };
      }
    });
    // Defaults are in milliseconds: 15 minutes is 900000 and 5 minutes is 300000.
    this.waitRetryInterval = new PreferenceStore.LongProperty("wait_retry_interval", TimeUnit.MINUTES.toMillis(15L));
    this.failRetryInterval = new PreferenceStore.LongProperty("fail_retry_interval", TimeUnit.MINUTES.toMillis(5L));
  }

  public static DynamicFeatureModel getInstance() {
    return DynamicFeatureModel.FACTORY.get();
  }

  @Override
  public final PreferenceStore.ObjectProperty<InstalledFeaturesCache> getLastAppDfState() {
    return this.lastAppDfState;
  }

  @Override
  public final PreferenceStore.LongProperty getWaitRetryInterval() {
    return this.waitRetryInterval;
  }

  @Override
  public final PreferenceStore.LongProperty getFailRetryInterval() {
    return this.failRetryInterval;
  }

  @Override
  public final void clearInstallInfos() {
    // Writes an empty list only when saved records exist, so calling this on an already empty
    // store causes no write.
    if (!this.saveInstallInfos.getValue().isEmpty()) {
      this.saveInstallInfos.setValue(new ArrayList<>());
    }
  }
}
