/*
 * A base fragment that feeds each lifecycle callback into a PageLifecycleHelper after the
 * framework call. That keeps listeners and the page state queries in step. It is a coroutine scope
 * whose context is set in onCreate and cancelled in onDestroy. It also owns two permission helpers
 * built in onCreate. Rx subscriptions are cleared when the view is destroyed. Event params are
 * built in onCreate and written into the saved state. An EventBus handler copies KeyCodeEvent's
 * flag into keyCodeEnabled. onCreate must run before onRequestPermissionsResult, which uses
 * permissionManager, and before getCoroutineContext returns a non-null context.
 */
package com.ss.android.uilib.base.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.framework.imageloader.base.ImageLoader;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsProvider;
import com.ss.android.network.threadpool.ThreadPools;
import com.ss.android.uilib.base.page.permission.PermissionHost;
import com.ss.android.uilib.base.page.permission.PermissionRequestDispatcher;
import com.ss.android.uilib.base.page.permission.PermissionStateHelper;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements EventParamsProvider, PageLauncher, PageStateQuery, LifeCycleInvoker, PermissionHost, CoroutineScope {
    /**
     * Final, so the flags and listeners it holds last for the fragment's whole life, across view
     * recreation.
     */
    public final PageLifecycleHelper lifecycleHelper = new PageLifecycleHelper();
    public PageLauncher.ResultDelegate activityResultHelper = new PageLauncher.ResultDelegate();
    public EventParams pageStatistic;
    public PermissionRequestDispatcher permissionManager;
    public PermissionStateHelper permissionStateHelper;
    /**
     * clear unsubscribes and removes the current subscriptions but leaves the container usable, so
     * a recreated view can add new ones.
     */
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    public CoroutineContext coroutineContext;

    /**
     * Posted on EventBus; its enabled flag, true by default, is copied into keyCodeEnabled by
     * onKeyCodeEvent.
     */
    public static class KeyCodeEvent {
        public boolean enabled = true;
    }

    /**
     * Stays false until a KeyCodeEvent arrives.
     */
    public boolean keyCodeEnabled = false;
    public int mode = 1;
    public int requestCode = -1;
    public String pendingTag = null;
    public ImageLoader imageLoader = ImageLoaderServiceManager.getDefaultLoader();

    @Override
    public EventParams getEventParams() {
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

    /**
     * True after onDestroy, until a later onCreate on the helper resets it.
     */
    public final boolean isLifecycleDestroyed() {
        return this.lifecycleHelper.destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.onDestroy();
        // This context is the one assigned in onCreate; it is cancelled only after the helper
        // has told listeners about destroy.
        JobKt.cancel(this.coroutineContext, (java.util.concurrent.CancellationException) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleHelper.onDestroyView();
        if (this.subscriptions != null) {
            this.subscriptions.clear();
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
        super.onStart();
        this.lifecycleHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleHelper.onStop();
    }

    /**
     * Guarantees non-null arguments, so createEventParams can merge inherited params into them.
     */
    public BaseFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void addLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.lifecycleHelper.addLifecycleListener(activityLifecycleListener);
    }

    @Override
    public final void removeLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.lifecycleHelper.removeLifecycleListener(activityLifecycleListener);
    }

    /**
     * The MAIN thread mode delivers the event on the main thread; a null event leaves the flag
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyCodeEvent(KeyCodeEvent keyCodeEvent) {
        if (keyCodeEvent != null) {
            this.keyCodeEnabled = keyCodeEvent.enabled;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.lifecycleHelper.onSaveInstanceState(bundle);
        if (this.pageStatistic != null) {
            this.pageStatistic.saveToBundle(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Assigned before super.onCreate, so the scope has a context from the start of creation.
        this.coroutineContext = ThreadPools.getFastMainContext();
        super.onCreate(bundle);
        this.lifecycleHelper.onCreate(bundle);
        this.pageStatistic = this.lifecycleHelper.createEventParams(this, bundle);
        this.activityResultHelper.bindLifecycle(this);
        // Built here because getContext is available once the fragment is attached;
        // onRequestPermissionsResult relies on this dispatcher being set.
        this.permissionManager = new PermissionRequestDispatcher(getContext(), this);
        this.permissionStateHelper = new PermissionStateHelper(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.onViewCreated(view, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Unlike the dialog base, this forwards without checking for a context.
        this.activityResultHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper passes the results to the global PermissionManager with the activity; the
        // dispatcher then receives them with this fragment's context.
        this.lifecycleHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        this.permissionManager.onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }
}
