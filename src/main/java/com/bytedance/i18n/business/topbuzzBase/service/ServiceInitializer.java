/*
 * Interface with one init method that receives an Android Context.
 */
package com.bytedance.i18n.business.topbuzzBase.service;

import android.content.Context;

public abstract interface ServiceInitializer
{
  public abstract void init(Context paramContext);
}
