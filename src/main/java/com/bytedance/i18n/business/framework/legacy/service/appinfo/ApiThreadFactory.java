/*
 * Declares three ways to obtain an AbsApiThread from a Context, with either a Handler, a default
 * host and a flag, or a ConfigConsumer and a raw-URL flag.
 */
package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import android.content.Context;
import android.os.Handler;

import com.ss.android.network.api.AbsApiThread;

/**
 * Creates API threads
 */
public interface ApiThreadFactory {

  AbsApiThread createThread(Context context);

  AbsApiThread createApiThread(Context context, Handler handler, String defaultHost,
      boolean isInn);

  AbsApiThread createThreadWithListener(Context context, ConfigConsumer listener,
      boolean allowRawUrl);
}
