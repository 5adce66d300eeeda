/*
 * Turns an Android Intent, read with a Context, into an AdInfo.
 */
package com.ss.android.application.article.ad;

import android.content.Context;
import android.content.Intent;

import com.ss.android.application.article.ad.model.data.AdInfo;

public interface AdIntentResolver {
  AdInfo resolveIntent(Context paramContext, Intent paramIntent);
}
