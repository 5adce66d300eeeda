package com.ss.android.buzz.immersive.Layer;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.statistic.event.AlertEvents;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.helper.EventParamHelper;

/**
 * Positive button of the non-Wi-Fi download dialog: reports a yes choice, then starts the
 * download.
 */
public final class NonWifiConfirmListener implements DialogInterface.OnClickListener {

  public final VideoDownloadUtils downloadUtils;
  public final Activity activity;
  public final String key;
  public final String url;
  public final EventParamHelper eventParamHelper;
  public final VideoCoreModel.Position position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    AlertEvents.ChooseEvent chooseEvent = new AlertEvents.ChooseEvent();
    chooseEvent.mAlertId = "non_wifi_download_window";
    chooseEvent.choose = "yes";
    EventReporter.report(activity, chooseEvent);
    VideoDownloadUtils utils = downloadUtils;
    // Clearing the flag on the shared utils skips the mobile data prompt for its later downloads.
    utils.needNonWifiConfirm = false;
    utils.startDownload(activity, key, url, eventParamHelper, position);
  }

  public NonWifiConfirmListener(VideoDownloadUtils downloadUtils, Activity activity, String key, String url,
      EventParamHelper eventParamHelper, VideoCoreModel.Position position) {
    this.downloadUtils = downloadUtils;
    this.activity = activity;
    this.key = key;
    this.url = url;
    this.eventParamHelper = eventParamHelper;
    this.position = position;
  }
}
