/*
 * A dialog fragment base that mirrors its lifecycle into a PageLifecycleHelper, so lifecycle
 * listeners and the isPageActive and isPageViewCreated queries follow the dialog. It is also a
 * coroutine scope tied to the fragment. onCreate sets the coroutine context, builds event params
 * through the helper from the arguments and the saved bundle, and binds the result delegate;
 * onDestroy cancels that context. onStart, onDestroyView, dismiss, dismissAllowingStateLoss and
 * onDismiss swallow WindowManager.BadTokenException, and both show variants catch any exception. A
 * dialog whose window token is gone therefore ends without a crash.
 */
package com.ss.android.uilib.base.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsProvider;
import com.ss.android.network.threadpool.ThreadPools;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

public abstract class BaseDialogFragment extends BaseDialogFragment2 implements EventParamsProvider, PageLauncher, PageStateQuery, LifeCycleInvoker, CoroutineScope {
    /**
     * Holds the resumed and viewCreated flags that the state queries read, plus the listener set
     * that the lifecycle callbacks notify.
     */
    public PageLifecycleHelper lifecycleHelper = new PageLifecycleHelper();
    public PageLauncher.ResultDelegate activityResultHelper = new PageLauncher.ResultDelegate();
    /**
     * Null until onCreate builds it, so getEventParams returns null before then.
     */
    public EventParams pageStatistic;
    public CoroutineContext coroutineContext;

    @Override
    public final EventParams getEventParams() {
        return this.pageStatistic;
    }

    @Override
    public final boolean isPageActive() {
        return this.lifecycleHelper.resumed;
    }

    @Override
    public final boolean isPageViewCreated() {
        return this.lifecycleHelper.viewCreated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.onDestroy();
        // Cancels the job of the context set in onCreate, ending coroutines launched in this
        // scope. This runs after listeners have received onDestroy.
        JobKt.cancel(this.coroutineContext, (java.util.concurrent.CancellationException) null);
    }

    @Override
    public void onDestroyView() {
        // If the superclass throws BadTokenException, the finally block still clears viewCreated,
        // so isPageViewCreated reads false either way.
        try {
            super.onDestroyView();
        } catch (WindowManager.BadTokenException e) {
        } finally {
            this.lifecycleHelper.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleHelper.onResume();
    }

    @Override
    public void onStart() {
        // Listeners still receive onStart even when the superclass call throws BadTokenException.
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException e) {
        } finally {
            this.lifecycleHelper.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleHelper.onStop();
    }

    /**
     * Guarantees non-null arguments, so createEventParams can merge inherited params into them.
     */
    public BaseDialogFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            super.onDismiss(dialogInterface);
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public final void addLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.lifecycleHelper.addLifecycleListener(activityLifecycleListener);
    }

    @Override
    public final void removeLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.lifecycleHelper.removeLifecycleListener(activityLifecycleListener);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The helper runs first, so its marker and listener callbacks come before the page params
        // and the superclass state are written.
        this.lifecycleHelper.onSaveInstanceState(bundle);
        if (this.pageStatistic != null) {
            this.pageStatistic.saveToBundle(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Assigned before super.onCreate. Until then getCoroutineContext returns null, and
        // onDestroy cancels this context.
        this.coroutineContext = ThreadPools.getFastMainContext();
        super.onCreate(bundle);
        this.lifecycleHelper.onCreate(bundle);
        // With no saved bundle, params may inherit from the parent fragment or the activity; with
        // one, they are rebuilt from the saved state.
        this.pageStatistic = this.lifecycleHelper.createEventParams(this, bundle);
        this.activityResultHelper.bindLifecycle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.onViewCreated(view, bundle);
    }

    @Override
    public int show(androidx.fragment.app.FragmentTransaction transaction, String tag) {
        try {
            // Returns the transaction id, or -1 when showing threw, after the stack trace is
            // printed.
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result is forwarded only while the dialog still has a context.
        if (getContext() != null) {
            this.activityResultHelper.onActivityResult(this, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the helper sees permission results here; this class has no permission dispatcher,
        // unlike BaseFragment.
        this.lifecycleHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }
}
