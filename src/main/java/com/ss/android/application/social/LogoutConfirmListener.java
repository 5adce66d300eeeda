/*
 * Runs when the logout confirmation is accepted: it stops if the fragment has no host activity,
 * and it shows the avg toast instead of logging out when no network is available. Otherwise it
 * reports a logout event and resets the SpipeSession.
 */
package com.ss.android.application.social;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.buzz.share.lite.R;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.app.spipe.SpipeSession;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.toast.ToastUtils;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {

  public final AccountFragment fragment;

  public LogoutConfirmListener(AccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    if (!NetworkUtils.isNetworkAvailable(activity)) {
      ToastUtils.showTextRes(R.string.avg, Toast.LENGTH_SHORT);
      return;
    }

    EventReporter.report(fragment.getContext(), new AppEvents.LogoutEvent());
    // The session is reset only after the event is reported, so the report is sent while the
    // session still exists.
    ServiceRegistry.getFirstOrNull(SpipeSession.class).reset();
  }
}
