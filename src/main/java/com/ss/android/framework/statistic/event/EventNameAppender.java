/*
 * Stamps each JSON object from an event's stream with the event's tag name and class, changing and
 * returning that same object.
 */
package com.ss.android.framework.statistic.event;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/*
    当前对象负责为json添加事件名和事件类字段
 */
public final class EventNameAppender implements Func1<JSONObject, JSONObject> {

    public final BaseEvent event;
    public final EventJsonMapper mapper;


    public EventNameAppender(EventJsonMapper mapper, BaseEvent event) {
        this.mapper = mapper;
        this.event = event;
    }

    /**
     * If a put throws, it returns null instead of the object, so later stages and subscribers can
     * receive a null item.
     */
    public JSONObject addEventInfo(JSONObject jsonObject) {
        try {
            jsonObject.put("Event Name", event.getTagName());
            jsonObject.put("Event Class", event.getClass());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }


    @Override
    public JSONObject call(JSONObject jsonObject) {
        return addEventInfo(jsonObject);
    }
}
