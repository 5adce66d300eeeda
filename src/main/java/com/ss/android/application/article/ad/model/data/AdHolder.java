/*
 * Base holder pairing a parsed AdResponse with a proxy ad and two once-only logging flags kept in
 * a ToggleState. bindCommonData serializes an AdData's common data with Gson and parses it into an
 * AdResponse, which supplies the placement types; the ad id and log extra are stored as strings.
 * logShow and logSlotReceive each report at most once per holder. They use state.enabled and
 * state.dirty as their sent flags and the parameter maps the subclass supplies.
 */
package com.ss.android.application.article.ad.model.data;

import com.bytedance.ad.symphony.ExceptionMonitor;
import com.bytedance.ad.symphony.ad.base.BaseAd;
import com.bytedance.ad.symphony.event.AdEventLogger;
import com.bytedance.ad.symphony.event.AdShowLogger;
import com.bytedance.ad.symphony.model.AdResponse;
import com.ss.android.application.article.ad.model.data.AdInfo;
import com.bytedance.ad.symphony.util.CollectionUtils;
import com.bytedance.ad.symphony.util.SafeConcurrentHashMap;
import com.ss.android.application.article.ad.state.ToggleState;
import com.ss.android.application.article.buzzad.model.AdData;
import com.ss.android.utils.GsonProvider;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdHolder<PROXY_AD extends BaseAd> {
    public AdResponse adResponse;
    public String adId = "";
    public List<String> placementTypes = new ArrayList();
    public ToggleState state = new ToggleState();
    public String logExtra = "";
    /**
     * Null until setProxy is given a non-null value; until then getProxy falls back to
     * createProxy.
     */
    public PROXY_AD proxyAd = null;

    public abstract PROXY_AD createProxy();

    public abstract Map<String, Object> getSlotEventParams();

    public abstract Map<String, Object> getShowEventParams();

    public final ToggleState getState() {
        return this.state;
    }

    public final boolean hasReplacedProxy() {
        PROXY_AD proxy = this.proxyAd;
        // True only when a proxy was set and it differs by reference from what createProxy returns
        // now. If createProxy builds a new object per call, any set proxy counts as replaced.
        return proxy != null && proxy != createProxy();
    }

    public final PROXY_AD getProxy() {
        PROXY_AD proxy = this.proxyAd;
        if (proxy != null) {
            return proxy;
        }
        // The result is not cached, so each call without a set proxy calls createProxy again.
        return createProxy();
    }

    public final void setProxy(PROXY_AD proxy) {
        // A null argument is ignored, so once set, the proxy cannot be cleared through this
        // method.
        if (proxy != null) {
            this.proxyAd = proxy;
        }
    }

    public void logShow(String str) {
        if (this.state.enabled) {
            // state.enabled doubles as the already-shown flag, so second and later calls return
            // here without logging; only a disable on the shared state re-arms it.
            return;
        }
        this.state.enabled = true;
        AdShowLogger.log(this.adResponse, str, getShowEventParams());
    }

    public void bindCommonData(AdData item) {
        // A null item or missing commonData leaves every field unchanged.
        if (item != null && item.commonData != null) {
            AdData.AdCommonData commonData = item.commonData;
            try {
                // Round-trips commonData through Gson JSON into an org.json object for
                // AdResponse.fromJson. If parsing fails nothing is set, but if only the later
                // logExtra serialization fails, adResponse, placementTypes and adId are already
                // updated.
                this.adResponse = AdResponse.fromJson(new JSONObject(GsonProvider.getGson().toJson(commonData)));
                this.placementTypes = this.adResponse.placementTypes;
                this.adId = String.valueOf(commonData.adId);
                if (commonData.logExtra != null) {
                    // Stored as Gson's JSON text of the object, not its toString.
                    this.logExtra = GsonProvider.getGson().toJson(commonData.logExtra);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Reports "ad_slot_receive" once, the first time the slot is received
    public final void logSlotReceive(boolean z, String str) {
        // The dirty flag is set before the checks below, so even a skipped event (no response, no
        // placement types, logger disabled) is never retried for this holder; a false z leaves the
        // flag clear for a later call.
        if (!this.state.dirty && z) {
            this.state.dirty = true;
            AdResponse response = this.adResponse;
            Map params = getSlotEventParams();
            if (response != null && !CollectionUtils.isEmpty(response.placementTypes) && AdEventLogger.isEnabled()) {
                Map safeConcurrentHashMap;
                try {
                    // Copies the subclass's map so the keys added below don't touch it. If the
                    // copy hits a concurrent modification, the error is reported and an empty map
                    // is used, dropping those parameters.
                    safeConcurrentHashMap = new SafeConcurrentHashMap(params);
                } catch (ConcurrentModificationException e) {
                    ExceptionMonitor.report(e);
                    safeConcurrentHashMap = new SafeConcurrentHashMap();
                }
                List<String> list = response.placementTypes;
                safeConcurrentHashMap.put("ad_placement_type", list);
                if (!CollectionUtils.isEmpty(list)) {
                    // The prefix is derived from the first placement type only.
                    safeConcurrentHashMap.put("ad_placement_type_prefix", AdInfo.getPlacementTypePrefix(list.get(0)));
                }
                if (response != null) {
                    AdEventLogger.log("ad_slot_receive", str, response.requestId, response.slotId, safeConcurrentHashMap);
                }
            }
        }
    }
}
