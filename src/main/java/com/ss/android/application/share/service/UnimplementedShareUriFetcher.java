/*
 * ShareUriFetcher whose fetch always throws a plain checked Exception through sneakyThrow instead
 * of yielding a Uri. The Continuation is never resumed.
 */
package com.ss.android.application.share.service;

import android.app.Activity;
import android.net.Uri;

import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.coroutines.Continuation;

public final class UnimplementedShareUriFetcher implements ShareUriFetcher {
  @Override
  public Object fetchShareUri(Activity activity, String label, EventParams eventParams,
                              boolean checkLocal, String shortVideoInfoPath,
                              Continuation<? super Uri> continuation) {
    // sneakyThrow never returns normally; writing throw before the call lets the method end
    // without returning a value.
    throw sneakyThrow(new Exception("please implementation this service"));
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time; the call site infers T as
    // RuntimeException, so the checked Exception escapes without a throws clause.
    throw (T) thrown;
  }
}
