/*
 * Contract for navigating from a Context, either by starting navigation directly or by building an
 * Intent, both taking a Bundle of arguments and EventParams.
 */
package com.bytedance.i18n.business.mine.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.framework.statistic.event2.EventParams;

public abstract interface MineNavigator
{
  public abstract void navigate(Context context, Bundle bundle, EventParams eventParams);
  
  public abstract Intent createIntent(Context context, Bundle bundle, EventParams eventParams);
}
