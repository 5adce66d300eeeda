/*
 * Adds Java-crash fields, chosen by a scene number, to the record the base collector returns.
 * Scene 0 tags the record, attaches a new header holding the common parameters and fills in crash
 * info. Scene 1 appends device info and extra parameters to the header, scene 2 adds runtime info
 * and the file-descriptor list, and scene 5 adds exit info. Any other scene returns the base
 * result unchanged.
 */
package com.bytedance.crash.collect;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.model.CrashData;
import com.bytedance.crash.model.CrashHeader;
import com.bytedance.crash.util.CrashInfoFiller;
import com.bytedance.crash.util.FdUtils;

public final class JavaCrashCollector extends BaseCollector {
    public JavaCrashCollector(Context context, ActionBarConfig config, BuzzImmersiveCardAdHolder audioFocusController) {
        super(CrashType.JAVA, context, config, audioFocusController);
    }

    @Override
    public CrashData collect(int scene, CrashData deepCopyData) {
        CrashData crashData = super.collect(scene, deepCopyData);
        switch (scene) {
            case 0: {
                crashData.put("app_count", 1);
                crashData.put("magic_tag", (Object) "ss_app_log");
                this.addExtraInfo(crashData);
                CrashHeader crashHeader = CrashHeader.create(this.config);
                crashHeader.append(CrashManager.params.getCommonParams());
                crashData.setHeader(crashHeader);
                CrashInfoFiller.fill(crashData, crashHeader, this.context);
                break;
            }
            case 2: {
                CrashHeader.fillRuntimeInfo(crashData.getHeader());
                // The descriptor count becomes part of the key, so a count of 120 gives the key
                // "fd:120", with the list as its value.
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
            case 5: {
                CrashHeader.fillExitInfo(crashData.getHeader());
                break;
            }
        }
        return crashData;
    }
}
