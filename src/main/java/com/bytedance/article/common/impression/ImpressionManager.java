package com.bytedance.article.common.impression;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the impression state of each tracked item; T is the record type impressions are packed
 * into. Items are held weakly, so a state goes away with its item.
 */
public abstract class ImpressionManager<T> {
    /** Most impressions kept before they are packed. */
    public final int maxCount;
    private final WeakHashMap<ImpressionItem, ImpressionState> states = new WeakHashMap<>();
    /** The group each bound item belongs to. */
    private final WeakHashMap<ImpressionItem, ImpressionGroup> groups = new WeakHashMap<>();
    /** The views showing bound items, told when impressions pause and resume. */
    private final WeakHashMap<ImpressionHost, Boolean> hosts = new WeakHashMap<>();

    public ImpressionManager(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Packs one group's impressions (a JSON object each) into a record. */
    public abstract T buildImpressionItem(ImpressionGroup group, JSONArray impressionItems);

    /** The item's state, created (tracking enabled) on first use. */
    public ImpressionState getImpressionByItem(ImpressionItem item) {
        synchronized (states) {
            ImpressionState state = states.get(item);
            if (state == null) {
                state = new ImpressionState.Builder().enableTracking(true).build();
                states.put(item, state);
            }
            return state;
        }
    }

    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionHost host) {
        bindImpression(group, item, host, null, null, false);
    }

    /**
     * Tracks the item, shown by host, as an impression of group: the host's visibility times the
     * item's state from now on.
     */
    public void bindImpression(ImpressionGroup group, ImpressionItem item, ImpressionHost host,
            ImpressionCallback impressionCallback, VisibilityCallback visibilityCallback, boolean allowForceSend) {
        if (group == null || item == null || host == null) {
            return;
        }
        ImpressionState state = getImpressionByItem(item);
        state.callback = impressionCallback;
        state.visibilityListener = visibilityCallback;
        synchronized (states) {
            groups.put(item, group);
            hosts.put(host, Boolean.TRUE);
        }
        host.bindImpressionData(state);
    }

    public void resumeImpressions() {
        for (ImpressionHost host : boundHosts()) {
            host.onImpressionResume();
        }
    }

    /** Ends the running stretches; they count once packed. */
    public void pauseImpressions() {
        for (ImpressionHost host : boundHosts()) {
            host.onImpressionPause();
        }
    }

    /**
     * One record per group with items seen since the last pack, at most maxCount items in all;
     * each item is {"id": key name, "type", "time", "duration", "max_duration"} plus its extras.
     * The packed stretches are cleared.
     */
    public List<T> packImpressions() {
        Map<ImpressionGroup, JSONArray> packed = new LinkedHashMap<>();
        int count = 0;
        synchronized (states) {
            for (Map.Entry<ImpressionItem, ImpressionState> entry : states.entrySet()) {
                ImpressionItem item = entry.getKey();
                ImpressionState state = entry.getValue();
                ImpressionGroup group = groups.get(item);
                if (item == null || group == null || state.timing == null || count >= maxCount) {
                    continue;
                }
                JSONObject json = new JSONObject();
                try {
                    JSONObject extras = item.getImpressionExtras();
                    if (extras != null) {
                        JSONArray names = extras.names();
                        for (int i = 0; names != null && i < names.length(); i++) {
                            String name = names.getString(i);
                            json.put(name, extras.get(name));
                        }
                    }
                    json.put("id", item.getImpressionKeyName());
                    json.put("type", item.getImpressionType());
                    json.put("time", System.currentTimeMillis());
                    json.put("duration", state.timing.totalDuration);
                    json.put("max_duration", state.timing.maxDuration);
                } catch (Exception e) {
                    continue;
                }
                state.resetTiming();
                JSONArray array = packed.get(group);
                if (array == null) {
                    array = new JSONArray();
                    packed.put(group, array);
                }
                array.put(json);
                count++;
            }
        }
        List<T> records = new ArrayList<>();
        for (Map.Entry<ImpressionGroup, JSONArray> entry : packed.entrySet()) {
            T record = buildImpressionItem(entry.getKey(), entry.getValue());
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    private List<ImpressionHost> boundHosts() {
        synchronized (states) {
            return new ArrayList<>(hosts.keySet());
        }
    }
}
