/*
 * A reduce step that folds one event's JSON into an accumulated object under a View or Source
 * prefix, chosen by isView. It changes and returns accumulateJson; a JSONException stops the
 * copying partway, and the partly filled object is still returned.
 */
package com.ss.android.framework.statistic.event;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func2;

public final class ViewSourceJsonMerger implements Func2<JSONObject, JSONObject, JSONObject> {
    public final boolean isView;

    public ViewSourceJsonMerger(boolean isView) {
        this.isView = isView;
    }

    @Override
    public JSONObject call(JSONObject accumulateJson, JSONObject eventJson) {
        try {
            Iterator<String> key = eventJson.keys();

            //这部分将所有没有加过前缀的key加上前缀，”Source“或"View"
            while (key.hasNext()) {
                String keyString = key.next();
                // First pass, example with isView false: key id becomes Source id; empty keys are
                // dropped, and keys already starting with View or Source are left to the second
                // pass.
                if (!TextUtils.isEmpty(keyString) && !keyString.startsWith("View") && !keyString.startsWith("Source")) {
                    accumulateJson.put((isView ? "View" : "Source") + " " + keyString, eventJson.opt(keyString));
                }
            }

            key = eventJson.keys();
            //遍历每个json的key
            while (key.hasNext()) {
                String keyString = key.next();
                // Second pass: with isView true, View keys are copied unchanged; with isView
                // false, View id becomes Source id; keys starting with Source are copied by
                // neither pass.
                if (isView && keyString.startsWith("View")) {  //view的key直接放进accumulate json里面
                    accumulateJson.put(keyString, eventJson.opt(keyString));
                } else if (!isView && keyString.startsWith("View")) {  //source的key将View key的"view"替换成"source"，然后放进accumulate json里面
                    String sourcedString = keyString.replace("View", "Source");
                    accumulateJson.put(sourcedString, eventJson.opt(keyString));
                }
            }
        } catch (JSONException e) {
        }
        return accumulateJson;
    }

}
