/*
 * Keeps network settings as typed preference properties and exposes them through NetworkConfig.
 * setConfig writes a whole ConfigValues snapshot into the properties through one bulk edit. Most
 * getters hand out the property objects themselves, so callers read the stored value at the moment
 * they use it. The two timeout getters work differently: each reads its property once into a
 * static cache and then clamps the value to at least 15000 ms. When the net speed test flag is on,
 * setConfig also submits a single HttpRequestAdapter task to ThreadPoolManager's executor.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.ies.polling.ThreadPoolManager;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.network.HttpRequestAdapter;

public final class NetConfig extends PreferenceStore implements NetworkConfig {
    
    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public String getPrefName() {
        return "net_model";
    }
    
    @Override
    public void onMigrate(int oldVersion) {
        
    }

    /**
     * Defaults given to the properties: both timeouts 20000 ms, cronet on, every other boolean
     * flag off, SDK type and protocol policy 0, and a null check list.
     */
    public final IntProperty netSdkType = new IntProperty("net_sdk_type", 0);
    public final BooleanProperty ttnetEnableCronet = new BooleanProperty("ttnet_enable_cronet", true);
    public final BooleanProperty pingGoogle = new BooleanProperty("ping_google", false);
    public final StringProperty packageInstallCheckList = new StringProperty("package_install_check_list", null);
    public IntProperty httpProtocolPolicy = new IntProperty("http_protocol_policy", 0);
    public final BooleanProperty enableNetSpeedTest = new BooleanProperty("enable_net_speed_test", false);
    public final BooleanProperty ttnetDisableGzip = new BooleanProperty("ttnet_disable_gzip", false);
    public final BooleanProperty videoCacheUseTtnet = new BooleanProperty("video_cache_use_ttnet", false);
    public final BooleanProperty videoEngineUseTtnet = new BooleanProperty("video_engine_use_ttnet", false);
    public final BooleanProperty imageLoaderUseTtnet = new BooleanProperty("image_loader_use_ttnet", false);
    public final BooleanProperty ttnetEnableImagePreloadOpt = new BooleanProperty("ttnet_enable_image_preload_opt", false);
    public final IntProperty ttnetConnectTimeout = new IntProperty("ttnet_connect_timeout", 20000);
    public final IntProperty ttnetIoTimeout = new IntProperty("ttnet_io_timeout", 20000);
    public final BooleanProperty fixOkioDeadLoop = new BooleanProperty("fix_okio_dead_loop", false);

    /**
     * Both caches are static, so one value serves every NetConfig instance. Once a cache is
     * filled, later writes to ttnet_connect_timeout or ttnet_io_timeout, including those made by
     * setConfig, no longer change what the getters return.
     */
    public static Integer cachedConnectTimeout;
    public static Integer cachedIoTimeout;
    /**
     * A per-instance field, not a static one: it guards the speed-test submission for this
     * NetConfig only.
     */
    public boolean initialized = false;

    /**
     * Each interface getter answers the property of its name, e.g. getTtnetEnableImagePreloadOpt
     * reads ttnet_enable_image_preload_opt.
     */
    @Override
    public StringProperty getPackageInstallCheckList() {
        return packageInstallCheckList;
    }
    @Override
    public IntProperty getHttpProtocolPolicy() {
        return httpProtocolPolicy;
    }
    @Override
    public BooleanProperty getTtnetEnableImagePreloadOpt() {
        return ttnetEnableImagePreloadOpt;
    }
    @Override
    public BooleanProperty getTtnetDisableGzip() {
        return ttnetDisableGzip;
    }
    @Override
    public BooleanProperty getImageLoaderUseTtnet() {
        return imageLoaderUseTtnet;
    }
    @Override
    public BooleanProperty getVideoEngineUseTtnet() {
        return videoEngineUseTtnet;
    }
    @Override
    public BooleanProperty getTtnetEnableCronet() {
        return ttnetEnableCronet;
    }
    @Override
    public IntProperty getNetSdkType() {
        return netSdkType;
    }
    /**
     * Returns the cached connect timeout, raised to a floor of 15000 ms: a stored 10000 gives
     * 15000, the default 20000 gives 20000, and 30000 stays 30000.
     */
    @Override
    public int getConnectTimeout() {
        if (cachedConnectTimeout == null) {
            cachedConnectTimeout = ttnetConnectTimeout.getTypedValue();
        }
        return cachedConnectTimeout < 15000 ? 15000 : cachedConnectTimeout;
    }
    /**
     * Same caching and 15000 ms floor as the connect timeout, applied to ttnet_io_timeout, which
     * setConfig fills from the snapshot's read timeout.
     */
    @Override
    public int getIoTimeout() {
        if (cachedIoTimeout == null) {
            cachedIoTimeout = ttnetIoTimeout.getTypedValue();
        }
        return cachedIoTimeout < 15000 ? 15000 : cachedIoTimeout;
    }
    
    @Override
    public void setConfig(ConfigValues syncState) {
        // All fourteen properties are staged on the same BulkEdit. pingGoogle, enableNetSpeedTest,
        // videoCacheUseTtnet and fixOkioDeadLoop have no getter in this class and are reachable
        // only through their public fields.
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit edit) {
                netSdkType.addToBulk(syncState.getNetSdkType(), edit);
                pingGoogle.addToBulk(syncState.isPingGoogle(), edit);
                packageInstallCheckList.addToBulk(syncState.getPackageInstallCheckList(), edit);
                httpProtocolPolicy.addToBulk(syncState.getHttpProtocolPolicy(), edit);
                enableNetSpeedTest.addToBulk(syncState.isEnableNetSpeedTest(), edit);
                ttnetDisableGzip.addToBulk(syncState.isTtnetDisableGzip(), edit);
                imageLoaderUseTtnet.addToBulk(syncState.isImageLoaderUseTtnet(), edit);
                videoCacheUseTtnet.addToBulk(syncState.isVideoCacheUseTtnet(), edit);
                videoEngineUseTtnet.addToBulk(syncState.isVideoEngineUseTtnet(), edit);
                ttnetConnectTimeout.addToBulk(syncState.getConnectTimeout(), edit);
                ttnetIoTimeout.addToBulk(syncState.getReadTimeout(), edit);
                ttnetEnableCronet.addToBulk(syncState.isTtnetEnableCronet(), edit);
                fixOkioDeadLoop.addToBulk(syncState.isFixOkioDeadLoop(), edit);
                ttnetEnableImagePreloadOpt.addToBulk(syncState.isTtnetEnableImagePreloadOpt(), edit);
            }
        });
        // Submit the task only once, after the net speed test flag is on
        if (enableNetSpeedTest.getTypedValue() && !initialized) {
            // The flag is set before the task is submitted, so any later setConfig on this
            // instance skips the block, even if the speed test flag stays on.
            initialized = true;
            ThreadPoolManager manager = ThreadPoolManager.getInstance();
            HttpRequestAdapter task = new HttpRequestAdapter();
            manager.executor.submit(task);
        }
    }
}
