package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

/** Decides whether an activity is accepted (the activity counterpart of FragmentFilter). */
public interface ActivityFilter {

  boolean accept(Activity activity);
}
