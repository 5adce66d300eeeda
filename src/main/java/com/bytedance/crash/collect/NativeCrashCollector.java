/*
 * Collects native-crash records through the same scene steps as the Java collector, without its
 * scene 0 tags and extra info and with no scene 5 step. It also overrides base settings: it
 * reports itself disabled, uses type id 6, is not retryable, and takes logcat from the record's
 * own logcat source when that source yields lines.
 */
package com.bytedance.crash.collect;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.model.CrashData;
import com.bytedance.crash.model.CrashHeader;
import com.bytedance.crash.runtime.LogcatReader;
import com.bytedance.crash.util.CrashInfoFiller;
import com.bytedance.crash.util.FdUtils;

import org.json.JSONArray;

public final class NativeCrashCollector extends BaseCollector {
    public NativeCrashCollector(Context context, ActionBarConfig config, BuzzImmersiveCardAdHolder audioFocusController) {
        super(CrashType.NATIVE, context, config, audioFocusController);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getTypeId() {
        return 6;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void appendLogcat(CrashData crashData) {
        // Lines read from the record's logcatSource win; a null or empty result falls back to the
        // base collector's logcat handling, so this method never stores an empty "logcat" array
        // itself.
        JSONArray array = LogcatReader.read(crashData.logcatSource);
        if (array == null || array.length() <= 0) {
            super.appendLogcat(crashData);
        } else {
            crashData.put("logcat", array);
        }
    }

    @Override
    public CrashData collect(int scene, CrashData deepCopyData) {
        CrashData crashData = super.collect(scene, deepCopyData);
        switch (scene) {
            case 0: {
                CrashHeader crashHeader = CrashHeader.create(this.config);
                crashHeader.append(CrashManager.params.getCommonParams());
                crashData.setHeader(crashHeader);
                CrashInfoFiller.fill(crashData, crashHeader, this.context);
                break;
            }
            case 2: {
                CrashHeader.fillRuntimeInfo(crashData.getHeader());
                // As in the Java collector, the descriptor count is part of the key, for example
                // "fd:87".
                crashData.put("fd:" + FdUtils.getFdCount(), FdUtils.getFdList());
                FdUtils.reset();
                break;
            }
            case 1: {
                CrashHeader crashHeader = crashData.getHeader();
                crashHeader.append(CrashManager.getDeviceInfo().getInfo());
                crashHeader.append(CrashManager.params.getExtraParams());
                break;
            }
            // Scene 5 and any other scene add nothing beyond the base result.
            default: {
                break;
            }
        }
        return crashData;
    }
}
