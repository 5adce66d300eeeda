package com.ss.android.uilib.base.page.slideback;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The created, not yet destroyed pages in creation order (AbsActivity reports them). Entries are
 * weak, so a leaked page is never kept alive here.
 */
public final class ActivityStack {
    private static final List<WeakReference<Activity>> sStack = new ArrayList<>();

    public static synchronized void onCreated(Activity activity) {
        prune(activity);
        sStack.add(new WeakReference<>(activity));
    }

    public static synchronized void onDestroyed(Activity activity) {
        prune(activity);
    }

    /** The most recently created live activity, or null. */
    public static synchronized Activity getTopActivity() {
        prune(null);
        return sStack.isEmpty() ? null : sStack.get(sStack.size() - 1).get();
    }

    /** The live activity created just before the given one, or null. */
    public static synchronized Activity getPreviousActivity(Activity activity) {
        prune(null);
        Activity previous = null;
        for (WeakReference<Activity> ref : sStack) {
            Activity a = ref.get();
            if (a == activity) {
                return previous;
            }
            if (a != null && !a.isFinishing()) {
                previous = a;
            }
        }
        return null;
    }

    /** Drops collected entries and those of the given activity. */
    private static void prune(Activity activity) {
        for (int i = sStack.size() - 1; i >= 0; i--) {
            Activity a = sStack.get(i).get();
            if (a == null || a == activity) {
                sStack.remove(i);
            }
        }
    }
}
