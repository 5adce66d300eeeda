/*
 * During init, stops startup by throwing when the package name's MD5 differs from a fixed digest.
 * The check runs only outside test mode and for one platform id.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.ss.android.i18n.cache.CacheDigest;
import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

public final class PackageSignatureChecker implements Initializer {
  // Rejects builds whose package name hash does not match the expected one.
  @Override
  public final void init(final Application application) {
    // Test mode or any other platform id skips the check. The exception is not caught here, so it
    // propagates out of init.
    if (!AppConfig.isTestMode
        && AppConfig.platformId == 1342
        && !"666579b2d1d281234d1ae136abed3139".equals(CacheDigest.md5(application.getPackageName())))
      throw new IllegalArgumentException("package name is invalid");
  }

  @Override
  public final void onSignal(String signal) {}
}
