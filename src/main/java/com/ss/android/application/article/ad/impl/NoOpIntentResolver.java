/*
 * AdIntentResolver that ignores the Context and the Intent and returns a new AdInfo from its
 * no-argument constructor on each call, so the result is never null.
 */
package com.ss.android.application.article.ad.impl;

import android.content.Context;
import android.content.Intent;

import com.ss.android.application.article.ad.AdIntentResolver;
import com.ss.android.application.article.ad.model.data.AdInfo;

public final class NoOpIntentResolver implements AdIntentResolver {
  @Override
  public final AdInfo resolveIntent(Context paramContext, Intent paramIntent) {
    return new AdInfo();
  }
}
