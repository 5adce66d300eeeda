/*
 * A Context wrapper that sends getSharedPreferences through the shared SharedPrefsManager, ignores
 * the mode argument, and returns null if opening throws NoTryCatchException.
 */
package com.ss.android.sp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.ss.android.launch.NoTryCatchException;

public final class SharedPrefsContextWrapper extends ContextWrapper {
    public SharedPrefsContextWrapper(Context base) {
        super(base);
    }

    @Override
    public final SharedPreferences getSharedPreferences(String name, int mode) {
        try {
            return SharedPrefsManager.InstanceHolder.instance.openPrefs(this, name);
        } catch (NoTryCatchException e) {
            return null;
        }
    }
}
