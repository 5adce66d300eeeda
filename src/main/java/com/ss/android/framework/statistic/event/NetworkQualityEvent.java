/*
 * Base for V3 events that carry network quality figures: on construction it reads the current
 * downstream throughput and the HTTP and transport round-trip times from the network stack, but
 * only when the network client service reports quality mode 1. The fields are boxed Integers
 * serialized under the nqe_ keys, so they stay null when the mode differs or any step throws.
 */
package com.ss.android.framework.statistic.event;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQualityInfo;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.ttnet.TTNetInit;
import com.google.gson.annotations.SerializedName;

public abstract class NetworkQualityEvent extends V3Event {

    //nqe_down_throughputkbps : 下载速率，单位Kbps
    @SerializedName("nqe_down_throughputkbps")
    public Integer mDownThroughput;
    //nqe_httprttms:应用层RTT，单位毫秒
    @SerializedName("nqe_httprttms")
    public Integer mHttpRtt;
    //nqe_transportrttms:传输层RTT，单位毫秒
    @SerializedName("nqe_transportrttms")
    public Integer mTransRtt;


    public NetworkQualityEvent() {
        // Each failure, including a missing service, is swallowed and leaves the fields null, so
        // the event can still be built and reported.
        try {
            NetClientService netService = ServiceRegistry.getFirst(NetClientService.class);

            if (netService.getNetworkQualityMode() == 1) {
                NetworkQualityInfo networkQualityInfo = TTNetInit.getNetworkQuality();
                mDownThroughput = networkQualityInfo.downstreamThroughputKbps;
                mHttpRtt = networkQualityInfo.httpRttMs;
                mTransRtt = networkQualityInfo.transportRttMs;
            }
        } catch (Exception e) {
            //线上异常捕获
        }
    }

}
