/*
 * Presents a TTNet config object through the TimingInfo interface and reads its fields on each
 * call, so later changes to the wrapped object show through. Each getter maps to one fixed field.
 * The field letters do not follow getter order (getCount reads c, getSampleRate reads q), so any
 * change must check the mapping one field at a time. The client kind comes from a single field and
 * drives both isCronetEnabled and getClientName.
 */
package com.bytedance.ttnet_wrapper.apiclient;

import com.bytedance.ttnet.b.b;
import com.bytedance.ttnet.b.d;

import org.json.JSONObject;

public final class ConfigAdapter implements TimingInfo {
    /**
     * A null passed to the constructor is accepted here, but every getter then throws
     * NullPointerException on its first call.
     */
    public final b config;

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final String getUrl() {
        return this.config.a;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final d getRequestStrategy() {
        return this.config.b;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final boolean isCronetEnabled() {
        // Returns the same answer as isCronetClient, so the two can never disagree.
        return isCronetClient();
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getConnectTimeout() {
        return this.config.e;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getReadTimeout() {
        return this.config.f;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getWriteTimeout() {
        return this.config.g;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getRetryInterval() {
        return this.config.h;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final int getMaxRetry() {
        return this.config.i;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getTotalTimeout() {
        return this.config.j;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getFirstByteTimeout() {
        return this.config.k;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getMaxSize() {
        return this.config.l;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getLatencyThreshold() {
        return this.config.m;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getSampleRate() {
        return this.config.q;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getResponseTimeout() {
        return this.config.o;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getStartTime() {
        return this.config.r;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final boolean isEnabled() {
        return this.config.p;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getDuration() {
        return this.config.s;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getDelay() {
        return this.config.t;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final long getCount() {
        return this.config.c;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final String getExtraInfo() {
        return this.config.x;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final JSONObject getExtraJson() {
        return this.config.y;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final boolean isRetry() {
        return this.config.z;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final int getStatusCode() {
        return this.config.w;
    }

    /**
     * Only v equal to 0 counts as Cronet; any other value, such as 1 or -1, selects the OkHttp
     * client name.
     */
    public final boolean isCronetClient() {
        return this.config.v == 0;
    }

    @Override // com.bytedance.ttnet_wrapper.apiclient.TimingInfo
    public final String getClientName() {
        // Example: with v = 0 the name is CronetClient; with v = 2 it is TTOkhttp3Client.
        if (isCronetClient()) {
            return "CronetClient";
        }
        return "TTOkhttp3Client";
    }

    public ConfigAdapter(b config) {
        this.config = config;
    }
}
