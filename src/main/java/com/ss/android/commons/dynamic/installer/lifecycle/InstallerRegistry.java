/*
 * Holds process-wide installer state in static fields: a lifecycle callback set that
 * LifecycleDispatcher iterates, and one shared DFWorkShop.
 */
package com.ss.android.commons.dynamic.installer.lifecycle;

import android.app.Application;

import com.ss.android.commons.dynamic.installer.execute.DFWorkShop;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shared activity lifecycle callbacks and work shop of the dynamic installer.
 */
public final class InstallerRegistry {
    public static final InstallerRegistry INSTANCE = new InstallerRegistry();

    /**
     * Copy-on-write, so registering or removing a callback during a dispatch is allowed and does
     * not affect that dispatch.
     */
    public static final CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArraySet<>();
    public static final DFWorkShop workShop = new DFWorkShop();
}
