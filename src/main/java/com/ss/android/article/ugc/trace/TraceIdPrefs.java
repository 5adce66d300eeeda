/*
 * Singleton preference store under one fixed file name, holding the traceIdRecord string property;
 * migration version is 0 and onMigrate does nothing.
 */
package com.ss.android.article.ugc.trace;

import com.ss.android.framework.migration.PreferenceStore;

public final class TraceIdPrefs extends PreferenceStore {

    /**
     * Declared before traceIdRecord, so the static initializer has already set it when that inner
     * property is built from it.
     */
    public static final TraceIdPrefs instance = new TraceIdPrefs();

    @Override
    public final String getPrefName() {
        return "_buzz_ugc_trace_id_model";
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final void onMigrate(int oldVersion) {

    }

    /**
     * 记录 traceId
     */
    public static final PreferenceStore.StringProperty traceIdRecord =
            instance.new StringProperty("buzz_trace_id_record", "");
}
