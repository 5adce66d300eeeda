/*
 * Runs one-time app startup guarded by a static flag and reports any failure instead of throwing.
 * initDefault passes the BaseApplication instance to init, which looks up UiMarker and creates an
 * AppConstants.
 */
package com.ss.android.application.app.startup;

import android.content.Context;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.uilib.UiMarker;

 public final class AppInitializer {

     public static volatile boolean initialized;

     public static void initDefault() {

         try {
             BaseApplication gApp = BaseApplication.getInstance();
             AppInitializer.init(gApp);
             UiMarker marker = ServiceRegistry.getFirstOrNull(UiMarker.class);
         } catch (Throwable e) {
             ExceptionReporter.reportException(e);
         }
     }

     public static synchronized void init(Context context) {
         // A null context returns before the flag is set, so a later call with a real context can
         // still initialize.
         if (context == null) {
             return;
         }

         if (initialized) {
             // do nothing if this method is already invoked.
             return;
         }

         // The flag is set before the work runs, so a failure in the try block is not retried by
         // later calls.
         initialized = true;

         try {
             UiMarker marker = ServiceRegistry.getFirstOrNull(UiMarker.class);
             new AppConstants();
         } catch (Throwable e) {
             ExceptionReporter.reportException(e);
         }
     }
 }
