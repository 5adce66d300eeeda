package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

import com.ss.android.buzz.account.AccountService;
import com.ss.android.framework.statistic.event2.EventParams;

public interface ActivityNavigator {

  /** Opens the login flow from activity; callback gets whether the user logged in. */
  void navigate(Activity activity, EventParams eventParams,
      String loginFrom, AccountService.LoginCallback callback);
}
