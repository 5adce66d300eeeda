package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.ss.android.utils.ExceptionReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts a callback on the activity thread's main handler (mH) that reports and swallows the
 * exceptions the framework throws while handling its own messages, instead of killing the app.
 */
public final class MainHandlerFixInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    try {
      Class<?> atClass = Class.forName("android.app.ActivityThread");
      Method current = atClass.getDeclaredMethod("currentActivityThread");
      current.setAccessible(true);
      Object at = current.invoke(null);
      Field mHField = atClass.getDeclaredField("mH");
      mHField.setAccessible(true);
      final Handler mH = (Handler) mHField.get(at);
      Field callbackField = Handler.class.getDeclaredField("mCallback");
      callbackField.setAccessible(true);
      final Handler.Callback original = (Handler.Callback) callbackField.get(mH);
      callbackField.set(mH, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          try {
            if (original == null || !original.handleMessage(msg)) mH.handleMessage(msg);
          } catch (RuntimeException e) {
            ExceptionReporter.report(e);
          }
          return true;
        }
      });
    } catch (Throwable ignored) {
      // No hidden API access (or another layout): the handler stays as it is.
    }
  }

  @Override
  public final void onSignal(String signal) {}
}
