package com.bytedance.ttnet_wrapper.apiclient.factory;

import android.content.Context;

import com.bytedance.ttnet_wrapper.DynamicFeatureManager;
import com.bytedance.ttnet_wrapper.apiclient.ApiClient;

/**
 * Network-stack state for request reports. Requests go through OkHttp in this build: there is no
 * Cronet engine and no bandwidth estimator, so the bandwidths are -1 (unknown) and the Cronet
 * flags are false; cronetOpen tells whether the TTNet stack reports itself available.
 */
public final class ApiClientFactory implements ApiClient {
    public final Context context;
    public final DynamicFeatureManager featureManager;

    public ApiClientFactory(Context context, DynamicFeatureManager featureManager) {
        this.context = context;
        this.featureManager = featureManager;
    }

    @Override
    public int getNetBandwidth() {
        return -1;
    }

    @Override
    public int getCdnNetBandwidth() {
        return -1;
    }

    @Override
    public boolean getCronetOpen() {
        return featureManager != null && featureManager.isAvailable();
    }

    @Override
    public boolean getCronetPluginInstall() {
        return false;
    }

    @Override
    public boolean getCronetCrash() {
        return false;
    }
}
