/*
 * Base for V3 events, which report on channel 1 under the default category. It locks the inherited
 * combine methods: those overrides throw when the EventModuleHelper singleton is enabled and
 * otherwise do nothing, so merging has to go through the V3-suffixed methods, which call the
 * parent versions directly. combineMapV3 also pulls embedded JSON strings out of a map before
 * merging the remaining entries.
 */
package com.ss.android.framework.statistic.event;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.ss.android.framework.eventmodule.EventModuleHelper;

public abstract class V3Event extends BaseEvent {

    /**
     * Transient, so Gson serialization leaves it out of the payload.
     */
    public transient BaseEvent mOriginEvent;

    @Override
    public int getAppLogChannel() {
        return 1;
    }

    public void combineEventV3(BaseEvent2... events) {
        super.combineEvent(events);
    }

    public void combineJsonObjectV3(String jsonObjectString) {
        super.combineJsonObject(jsonObjectString);
    }

    public void combineJsonObjectV3(JSONObject... jsonObjects) {
        super.combineJsonObject(jsonObjects);
    }

    public void combineMapV3(Map<String, Object> valueMap) {

        // 以 "##__jsonString_" 开头的键，其值按 JSON 字符串合并后从 map 中移除
        if (valueMap != null && !valueMap.isEmpty()) {
            final Iterator<Map.Entry<String, Object>> entryIterator = valueMap.entrySet().iterator();
            while (entryIterator.hasNext()) {
                final Map.Entry<String, Object> entry = entryIterator.next();
                // Example: key ##__jsonString_extra with value {"a":1} is merged as JSON through
                // combineJsonObjectV3 and then removed, so only the remaining entries reach
                // combineMap.
                if (entry.getKey().startsWith("##__jsonString_")) {
                    try {
                        combineJsonObjectV3(entry.getValue().toString());
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    } finally {
                        // Removal sits in finally so the entry goes even when parsing fails, and
                        // goes through the iterator to avoid a ConcurrentModificationException;
                        // the caller's map is changed.
                        entryIterator.remove();
                    }
                }
            }
        }

        // Calls the parent directly, since this class's own combineMap throws when the helper is
        // enabled.
        super.combineMap(valueMap);
    }

    public void combineJsonObjectV3(String jsonObjectString, boolean view) {
        super.combineJsonObject(jsonObjectString, view);
    }

    @Override
    public final void combineEvent(BaseEvent2... events) {
        if (EventModuleHelper.InstanceHolder.instance.isEnabled()) {
            throw new RuntimeException("Don't call this method");
        }
    }

    @Override
    public final void combineJsonObject(String jsonObjectString) {
        if (EventModuleHelper.InstanceHolder.instance.isEnabled()) {
            throw new RuntimeException("Don't call this method");
        }
    }

    @Override
    public final void combineJsonObject(JSONObject... jsonObjects) {
        if (EventModuleHelper.InstanceHolder.instance.isEnabled()) {
            throw new RuntimeException("Don't call this method");
        }
    }

    @Override
    public final void mergeArticleParamsToViewWithPrefix(BaseEvent2 baseEvent, boolean pass) {
        // Unlike the other overrides here, this one throws whatever the helper's state.
        if (true) {
            throw new RuntimeException("Don't call this method");
        }
    }

    @Override
    public final void combineMap(Map<String, ?> valueMap) {
        if (EventModuleHelper.InstanceHolder.instance.isEnabled()) {
            throw new RuntimeException("Don't call this method");
        }
    }

    @Override
    public String provideCategory() {
        return "all_category";
    }
}
