/*
 * Holds the lifecycle state and listener fan-out for the base fragments; each host calls the
 * matching method from its own callback. resumed is set in onResume and cleared in onStop.
 * viewCreated is set in onViewCreated and cleared in onDestroyView or onDestroy. destroyed is set
 * in onDestroy and reset in onCreate. Listeners sit in a WeakSet. onDestroy notifies them, then
 * empties the set and the retained list. The helper also builds a page's EventParams, inheriting
 * parent params on first creation, and passes permission results to the global PermissionManager.
 */
package com.ss.android.uilib.base.page;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.framework.permission.PermissionManager;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsProvider;
import com.ss.android.utils.kit.collection.WeakSet;

import java.util.List;

public final class PageLifecycleHelper implements LifeCycleInvoker {
    public boolean destroyed;
    /**
     * A WeakSet of listeners. Each loop first checks the backing map for emptiness and skips null
     * entries while iterating.
     */
    public WeakSet<ActivityLifecycleListener> listeners = new WeakSet<>();
    /**
     * Cleared on destroy when non-null.
     */
    public List<Object> retainedObjects;
    public boolean resumed;
    public boolean viewCreated;

    public final void onDestroyView() {
        this.viewCreated = false;
    }

    public final void onResume() {
        // The flag is set before listeners run, so a listener that queries isPageActive already
        // sees true.
        this.resumed = true;
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    public final void onStart() {
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        }
    }

    public final void onPause() {
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    public final void onStop() {
        // Cleared at stop, not at pause, so a paused but still started page still reports active.
        this.resumed = false;
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    }

    public final void onDestroy() {
        // Flags change before listeners are told, so a listener querying state during onDestroy
        // sees the page as destroyed.
        this.viewCreated = false;
        this.destroyed = true;
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            // Emptied after notifying, so listeners added before destroy get no further callbacks.
            this.listeners.map.clear();
        }
        List<Object> list = this.retainedObjects;
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public final void addLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.listeners.add(activityLifecycleListener);
    }

    @Override
    public final void removeLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.listeners.remove(activityLifecycleListener);
    }

    public final void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Writes a fixed boolean marker into each non-null saved bundle before listeners are
            // told.
            bundle.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
                if (listener != null) {
                    listener.onSaveInstanceState();
                }
            }
        }
    }

    /**
     * Resets all three flags, so a helper that is reused starts clean. Listeners get
     * onRestoreInstanceState only when a saved bundle is present.
     */
    public final void onCreate(Bundle bundle) {
        this.resumed = false;
        this.viewCreated = false;
        this.destroyed = false;
        if (!this.listeners.map.isEmpty()) {
            for (ActivityLifecycleListener listener : this.listeners) {
            }
            if (bundle != null) {
                for (ActivityLifecycleListener listener : this.listeners) {
                    if (listener != null) {
                        listener.onRestoreInstanceState();
                    }
                }
            }
        }
    }

    public final void onViewCreated(View view, Bundle bundle) {
        this.viewCreated = true;
    }

    public final EventParams createEventParams(Fragment fragment, Bundle bundle) {
        // Inheritance happens only on first creation, with no saved bundle, and only when
        // EventParams.checker.check returns false for the fragment. A parent fragment takes
        // priority, and the activity is consulted only when there is no parent fragment.
        if (bundle == null && !EventParams.checker.check(fragment)) {
            Bundle inheritedParams = new Bundle();
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof EventParamsProvider) {
                    ((EventParamsProvider) parentFragment).getEventParams().attachToBundle(inheritedParams);
                }
            } else if (fragment.getActivity() != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof EventParamsProvider) {
                    ((EventParamsProvider) activity).getEventParams().attachToBundle(inheritedParams);
                }
            }
            if (fragment.getArguments() != null) {
                // putAll replaces argument keys of the same name with the inherited values; the
                // step is skipped when arguments are null.
                fragment.getArguments().putAll(inheritedParams);
            }
        }
        // The last argument is the fragment's own class name, so each page is told apart.
        return new EventParams(fragment.getArguments(), bundle, fragment.getClass().getName());
    }

    public final void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // The fragment is used only for its activity, which the results are checked against.
        PermissionManager.getInstance().checkResults(fragment.getActivity(), permissions, grantResults);
    }
}
