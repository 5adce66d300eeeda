/*
 * Composite InitTask held as a lazily created singleton: tasks go into one static list, and each
 * callback is forwarded to them in the order they were added.
 */
package com.ss.android.article.pagenewark.boot.startup;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.InitTask;

import java.util.ArrayList;
import java.util.List;

public final class InitTaskDispatcher implements InitTask {
    public static InitTaskDispatcher instance;
    public static List<InitTask> tasks = new ArrayList<>();

    public static InitTaskDispatcher getInstance() {
        if (instance == null) {
            instance = new InitTaskDispatcher();
        }
        return instance;
    }

    /**
     * Disabled, null and already-listed tasks are skipped, and this is returned for chaining; for
     * example addTask(a).addTask(b).addTask(a) leaves [a, b].
     */
    public final InitTaskDispatcher addTask(InitTask initTask, boolean enabled) {
        if (!enabled) {
            return this;
        }
        if (initTask == null) {
            return this;
        }
        if (tasks.contains(initTask)) {
            return this;
        }
        tasks.add(initTask);
        return this;
    }

    public final InitTaskDispatcher addTask(InitTask initTask) {
        return addTask(initTask, true);
    }

    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onApplicationInit(Application application) {
        // The size is read on every iteration, so a task added during dispatch is also run.
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).onApplicationInit(application);
        }
    }

    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onStage(String stage) {
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).onStage(stage);
        }
    }
}
