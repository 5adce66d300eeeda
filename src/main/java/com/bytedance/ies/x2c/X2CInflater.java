/*
 * Maps layout ids to code-built view creators and inflates through them. On the first call it
 * loads every LayoutEntry from ServiceRegistry into a static SparseArray, using double-checked
 * locking on the class. Because initialized is volatile, other threads see the filled table. Later
 * calls only look up the id. The result is null when no entry is registered for the id or when the
 * creator throws.
 */
package com.bytedance.ies.x2c;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.Iterator;

public class X2CInflater {
    public static SparseArray<LayoutEntry> layoutEntries = new SparseArray<>();
    public static volatile boolean initialized = false;

    public static View inflate(Context context, int layoutId, ViewGroup viewGroup, boolean attachToRoot) {
        return inflateLayout(context, layoutId, viewGroup, attachToRoot, false);
    }

    public static View inflateLayout(Context context, int layoutId, ViewGroup viewGroup, boolean attachToRoot, boolean z2) {
        if (!initialized) {
            synchronized (X2CInflater.class) {
                if (!initialized) {
                    System.currentTimeMillis();
                    Iterator iterator = ServiceRegistry.iterator(LayoutEntry.class);
                    while (iterator.hasNext()) {
                        LayoutEntry layoutEntry = (LayoutEntry) iterator.next();
                        // A later entry with the same id replaces an earlier one.
                        layoutEntries.put(layoutEntry.getLayoutId(), layoutEntry);
                    }
                    initialized = true;
                }
            }
        }
        LayoutEntry layoutEntry2 = layoutEntries.get(layoutId);
        View view = null;
        if (layoutEntry2 != null) {
            try {
                System.currentTimeMillis();
                // A new creator is requested for each call. Any exception it throws is swallowed,
                // and view stays null.
                view = layoutEntry2.getViewCreator().create(context, viewGroup, attachToRoot);
            } catch (Exception e) {
            }
        }
        return view;
    }
}
