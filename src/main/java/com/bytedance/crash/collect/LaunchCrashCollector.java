/*
 * Builds launch-crash records in which the crash payload sits inside a one-element "data" array
 * rather than at the top level. The base collector's result is split into a payload and an outer
 * record. The scene number then picks the fields to add: 0 creates the header and fills the
 * payload, 1 appends device and extra parameters, 2 adds runtime info and the launch did, and 5
 * adds exit info.
 */
package com.bytedance.crash.collect;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.launch.LaunchDidUtils;
import com.bytedance.crash.model.CrashData;
import com.bytedance.crash.model.CrashHeader;
import com.bytedance.crash.util.CrashInfoFiller;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LaunchCrashCollector extends BaseCollector {
    public LaunchCrashCollector(Context context, ActionBarConfig config, BuzzImmersiveCardAdHolder immersiveCardAdHolder) {
        super(CrashType.LAUNCH, context, config, immersiveCardAdHolder);
    }

    @Override
    public CrashData collect(int scene, CrashData deepCopyData) {
        CrashData crashData = super.collect(scene, deepCopyData);
        JSONObject jSONObject;
        // A filled payload moves into the "data" array of a fresh record.
        if (crashData.json.length() > 0) {
            jSONObject = crashData.json;
            // None of the base record's fields carry over into this new record, so the header
            // steps below act on the new record's header.
            crashData = new CrashData();
        } else {
            jSONObject = new JSONObject();
        }
        switch (scene) {
            case 0: {
                CrashHeader crashHeader = CrashHeader.create(this.config);
                crashHeader.append(CrashManager.params.getCommonParams());
                crashData.setHeader(crashHeader);
                CrashInfoFiller.fill(jSONObject, crashHeader, this.context);
                break;
            }
            case 2: {
                CrashHeader.fillRuntimeInfo(crashData.getHeader());
                try {
                    crashData.getHeader().json.put("launch_did", LaunchDidUtils.getLaunchDid(this.config));
                } catch (Throwable th) {
                }
                break;
            }
            case 1: {
                CrashHeader crashHeader = crashData.getHeader();
                crashHeader.append(CrashManager.getDeviceInfo().getInfo());
                crashHeader.append(CrashManager.params.getExtraParams());
                break;
            }
            case 5: {
                CrashHeader.fillExitInfo(crashData.getHeader());
                break;
            }
        }
        // For example, a base payload {"a":1} leaves as {"data":[{"a":1}]} beside the header,
        // while an empty one leaves as a one-element array holding whatever this scene filled in.
        crashData.put("data", new JSONArray().put(jSONObject));
        return crashData;
    }
}
