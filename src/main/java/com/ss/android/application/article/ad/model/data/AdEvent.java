/*
 * An ad analytics event plus a Builder that fills the event's extra JSON before construction. The
 * Builder defaults the label, creates the JSON if needed, and adds log_extra, ad_extra_data,
 * refer, caller extras and an is_ad_event flag. Only refer may overwrite a key already present.
 * equals counts two events as the same when their keys match, they were created within 200 ms and
 * their extras agree on log_extra and key count, which lets rapid repeats be spotted. label is the
 * only field that can be reassigned after construction.
 */
package com.ss.android.application.article.ad.model.data;

import com.ss.android.utils.kit.string.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public final class AdEvent {
    public String label;
    public final String source;
    public final String eventName;
    public final long adId;
    public final long groupId;
    public final JSONObject extraJson;
    public final long createdAt;

    @Override
    public final int hashCode() {
        // Sums the hashes of source and eventName with the low 32 bits of both ids, wrapping on
        // overflow; createdAt and extraJson are left out, so events that equals matches always
        // share a hash. For example, adId 5 and groupId 7 add 12.
        return (this.source == null ? 0 : this.source.hashCode()) + (this.eventName == null ? 0 : this.eventName.hashCode())
                + (int) this.adId + (int) this.groupId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o instanceof AdEvent) {
            AdEvent other = (AdEvent) o;
            // Events created within 200 ms of each other with the same keys count as duplicates
            if (StringUtils.equal(this.source, other.source) && StringUtils.equal(this.eventName, other.eventName)
                    && this.adId == other.adId && this.groupId == other.groupId
                    && Math.abs(this.createdAt - other.createdAt) <= 200L && other != null) {
                JSONObject otherExtra = other.extraJson;
                JSONObject extra = this.extraJson;
                // Both extras must be non-null, so an event whose extraJson is null equals only
                // itself.
                if (extra != null && otherExtra != null) {
                    if (extra == otherExtra) {
                        return true;
                    }
                    // Compares only the log_extra strings (optString gives an empty string for a
                    // missing key) and the key counts. Two extras with the same number of keys but
                    // different other values still match.
                    if (extra.optString("log_extra").equals(otherExtra.optString("log_extra")) && this.extraJson.length() == otherExtra.length()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public AdEvent(String label, String source, String eventName, long adId, long groupId, JSONObject extraJson) {
        this.label = label;
        this.source = source;
        this.eventName = eventName;
        this.adId = adId;
        this.groupId = groupId;
        this.extraJson = extraJson;
        // createdAt is read from the wall clock at construction; it is what the 200 ms window in
        // equals compares.
        this.createdAt = System.currentTimeMillis();
    }

    public static final class Builder {
        public String source;
        public String eventName;
        public long adId;
        public long groupId;
        public String label;
        public String logExtra;
        public JSONObject adExtraData;
        public JSONObject extraJson;
        public Map<String, Object> extraParams;
        public String refer;

        /**
         * Writes defaults into the Builder's own fields, so building twice reuses the same
         * extraJson object and both events share and mutate it.
         */
        public final AdEvent build() {
            // A null or empty label is replaced with a fixed default.
            if (StringUtils.isEmpty(this.label)) {
                this.label = "umeng";
            }
            if (this.extraJson == null) {
                this.extraJson = new JSONObject();
            }
            try {
                if (!this.extraJson.has("log_extra")) {
                    // putOpt skips a null value, so a null logExtra leaves log_extra absent rather
                    // than storing null.
                    this.extraJson.putOpt("log_extra", this.logExtra);
                }
                if (this.adExtraData != null && !this.extraJson.has("ad_extra_data")) {
                    this.extraJson.putOpt("ad_extra_data", this.adExtraData.toString());
                }
                if (this.refer != null) {
                    // refer is the one value written even when the key already exists.
                    this.extraJson.putOpt("refer", this.refer);
                }
                // Extra parameters never overwrite keys that are already set
                if (this.extraParams != null && !this.extraParams.isEmpty()) {
                    for (Map.Entry<String, Object> entry : this.extraParams.entrySet()) {
                        if (!this.extraJson.has(entry.getKey())) {
                            // Keys already in extraJson, including those added just above, win
                            // over extraParams.
                            this.extraJson.putOpt(entry.getKey(), entry.getValue());
                        }
                    }
                }
                if (!this.extraJson.has("is_ad_event")) {
                    // Added last, so a caller can preset is_ad_event through extraJson or
                    // extraParams.
                    this.extraJson.putOpt("is_ad_event", "1");
                }
            } catch (Exception ignored) {
            }
            // Any exception in the block above stops the remaining additions silently, yet an
            // event is still built with the extras written so far.
            return new AdEvent(this.label, this.source, this.eventName, this.adId, this.groupId, this.extraJson);
        }
    }
}
