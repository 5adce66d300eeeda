/*
 * Preference store named path_cleaner_model that holds one object property, the storage cleaner
 * configuration, kept under the key helo_lite_storage_cleaner_config. The static block binds that
 * property to the INSTANCE2 store with a default CleanerConfig and a lazily created Gson type
 * token, and the @SerializedName annotations on CleanerConfig set the stored JSON keys. The
 * migration version is 0 and migration does nothing.
 */
package com.bytedance.i18n.business.pathcleaner.config;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.List;

public final class PathCleanerConfigPref
  extends PreferenceStore
{
  /**
   * Declared before the static block so it already exists when the block creates the inner
   * property from it, because static initialisers run in textual order.
   */
  public static final PathCleanerConfigPref INSTANCE2 = new PathCleanerConfigPref();
  public static final PreferenceStore.ObjectProperty<CleanerConfig> INSTANCE;
  
  static
  {
    CleanerConfig defaultConfig = new CleanerConfig();
    // Deferred so the TypeToken, which carries the CleanerConfig type for Gson, is created only
    // when create is called.
    PreferenceStore.Lazy typeTokenFactory = new PreferenceStore.Lazy()
    {
      @Override
      public Object create()
      {
        return new CleanerConfigTypeToken();
      }
    };
    // Inner-class creation tied to INSTANCE2, so the property belongs to that store.
    INSTANCE = INSTANCE2.new ObjectProperty<>("helo_lite_storage_cleaner_config", defaultConfig, typeTokenFactory);
  }
  
  @Override
  public int getMigrationVersion()
  {
    return 0;
  }
  
  @Override
  public String getPrefName()
  {
    return "path_cleaner_model";
  }
  
  /**
   * With version 0 and an empty onMigrate, stored data is never transformed.
   */
  @Override
  public void onMigrate(int version) {}
  
  public static final class CleanerConfig
  {
    /**
     * Stays null unless stored JSON sets it, and the two booleans below default to false.
     */
    @SerializedName("cleanable_third_path")
    public List<String> cleanableThirdPath;
    
    @SerializedName("enable_clean_logs")
    public boolean enableCleanLogs;
    
    @SerializedName("enable_free_space_monitor")
    public boolean enableFreeSpaceMonitor;
    
    @SerializedName("max_interval_second_clean_cache")
    public final int maxIntervalClearCache;
    
    @SerializedName("min_interval_second_clean_cache")
    public final int minIntervalClearCache;
    
    @SerializedName("free_space_monitor_interval")
    public final int freeSpaceMonitorInterval;
    
    @SerializedName("free_space_monitor_threshold")
    public final int freeSpaceThreshold;
    
    @SerializedName("free_space_monitor_per_clean")
    public final int freeSpacePerClean;
    
    @SerializedName("disk_lru_cache_size")
    public final long diskLruCacheSize;
    
    @SerializedName("lru_value_count")
    public final int lruValueCount;
    
    /**
     * When Gson builds the object through this no-arg constructor, keys missing from the stored
     * JSON keep these values, and the same values serve as the property default.
     */
    public CleanerConfig()
    {
      maxIntervalClearCache = 10;
      minIntervalClearCache = 5;
      freeSpaceMonitorInterval = 60000;
      freeSpaceThreshold = 10000000;
      // Half of freeSpaceThreshold.
      freeSpacePerClean = 5000000;
      // 20971520 equals 20 × 1024 × 1024.
      diskLruCacheSize = 20971520L;
      lruValueCount = 20;
    }
  }
}
