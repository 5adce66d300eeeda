package com.ss.android.topbuzz.tools.dynamic.base;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * What the host gives the dynamic installer: the app context, the executor install work runs on,
 * and sinks for caught exceptions and log lines.
 */
public interface DynamicModuleBase {

    Context getContext();

    Executor getExecutor();

    void onException(String tag, Exception exception);

    void onLog(String tag, String msg);
}
