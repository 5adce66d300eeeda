package com.ss.android.buzz.immersive.Layer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.share.base.ShareSettings;
import com.ss.android.application.article.video.ServiceBinder;
import com.ss.android.application.article.video.api.IVideoDownloadUtils;
import com.ss.android.application.article.video.api.VideoPlaybackController;
import com.ss.android.application.article.video.download.PreloadManager2;
import com.ss.android.application.article.video.download.VideoPreloadManager;
import com.ss.android.application.article.video.download.VideoServiceStarter;
import com.ss.android.application.article.video.event.TryDownloadReporter;
import com.ss.android.application.article.video.utils.BitrateCache;
import com.ss.android.bean.flag.MediaKey;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BuzzArticleKt;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.BuzzVideo;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.buzz.videodowload.VideoCache;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.event.AlertEvents;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.helper.EventParamHelper;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.dialog.CustomDialog;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.kit.string.StringUtils;
import com.ss.android.utils.queue.PreloadCallback;

/**
 * Keeps the last requested key, url and position so that a newly bound service can start that
 * download.
 */
public final class VideoDownloadUtils implements IVideoDownloadUtils {

  public String key;
  public String url;
  public VideoCoreModel.Position position;
  public EventParamHelper eventParamHelper;
  public VideoPlaybackController downloadService;
  // Whether to ask before downloading over a non-Wi-Fi network.
  public boolean needNonWifiConfirm = true;
  /**
   * On connect, the stored pending download starts; binders that are not ServiceBinder are
   * ignored.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public final void onServiceDisconnected(ComponentName name) {
      VideoDownloadUtils.this.downloadService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
      if (binder instanceof ServiceBinder) {
        VideoDownloadUtils.this.downloadService = ((ServiceBinder) binder).downloadService;
        // The shared VideoCache downloader is set only when the download setting enables it.
        if (BuzzModelConfig.DOWNLOAD_SETTINGS.getValue().enableVideoDownloader) {
          VideoDownloadUtils.this.downloadService.setDownloader(VideoCache.INSTANCE);
        }
        // Uses the stored eventParamHelper, which only tryDownloadVideoByUrl sets, not
        // startDownload.
        VideoDownloadUtils.this.downloadService.download(VideoDownloadUtils.this.key, VideoDownloadUtils.this.url,
            VideoDownloadUtils.this.position, VideoDownloadUtils.this.eventParamHelper, null);
      }
    }
  };
  /**
   * Outcome of the latest tryDownloadVideoByUrl call, reset at its start.
   */
  public Boolean downloadSuccess = Boolean.TRUE;
  public String errorMessage = "";
  public String downloadError = "";

  public VideoDownloadUtils() {
    super();
  }

  @Override
  public String getDownloadError() {
    return downloadError;
  }

  @Override
  public void clearPreloadCache() {
    // Cache clearing runs on a separate task named video-preload-clear.
    new TaskRunnable(new Runnable() {
      @Override
      public final void run() {
        VideoPreloadManager.INSTANCE.clearCache();
      }
    }, "video-preload-clear", true).start();
  }

  @Override
  public void updateCacheSize(int status) {
    BitrateCache.INSTANCE.setSize(8);
  }

  @Override
  public String downloadVideoWithLogo(String videoUrl) {
    String logoName = ShareSettings.INSTANCE.shareConfig.getValue().share_video_direct_logo_name;
    boolean empty = StringUtils.isEmpty(videoUrl);
    String result = null;
    // With an empty url or logo name nothing is downloaded, null is returned and downloadError
    // keeps its old value.
    if (!empty && !StringUtils.isEmpty(logoName)) {
      downloadError = "";
      try {
        result = ServiceRegistry.getService(NetClient.class).downloadFile(videoUrl, logoName, 0);
      } catch (Exception e) {
        // On failure the result stays null and the message is kept for getDownloadError.
        downloadError = e.getMessage();
      }
    }
    return result;
  }

  @Override
  public IVideoDownloadUtils.FILEDOWNLOADSTATUS getFileDownloadStatus(String key) {
    int status;
    // VideoCache is asked first when enabled; a status of 0 from it falls back to PreloadManager2.
    if (!BuzzModelConfig.DOWNLOAD_SETTINGS.getValue().enableVideoDownloader
        || (status = VideoCache.INSTANCE.getDownloadStatus(key)) == 0) {
      status = PreloadManager2.getInstance().getDownloadStatus(key, true);
    }
    // Status 1 means partial, 2 means full, and any other value means none.
    if (status != 1) {
      if (status != 2) {
        return IVideoDownloadUtils.FILEDOWNLOADSTATUS.NONE_DOWNLOAD;
      }
      return IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD;
    }
    return IVideoDownloadUtils.FILEDOWNLOADSTATUS.PARTIAL_DOWNLOAD;
  }

  @Override
  public void preloadVideo(Context context, BuzzArticle buzzArticle, PreloadCallback consumerCallback) {
    Application application = FrameworkGlobals.application;
    AppController.getInstance();
    Article article = BuzzArticleKt.toArticle(buzzArticle, application, LocaleManager.getInstance().getLocale(), null, false);
    BuzzVideo video = buzzArticle.video;
    if (video != null && video.immersive != null) {
      // Only an immersive value of exactly 1 marks the article immersive; a null video or flag
      // keeps the default.
      article.mIsImmersive = video.immersive.intValue() == 1;
    }
    PreloadManager2.getInstance().preload(context, article, consumerCallback);
  }

  /**
   * Reuses a live service directly; otherwise binds, and the connection callback downloads with
   * the stored fields.
   */
  public void startDownload(Activity activity, String key, String url, EventParamHelper eventParams,
      VideoCoreModel.Position position) {
    this.key = key;
    this.url = url;
    this.position = position;
    VideoPlaybackController service = this.downloadService;
    if (service != null && service.isAlive()) {
      this.downloadService.download(key, url, position, eventParams, null);
      return;
    }
    VideoServiceStarter.INSTANCE.bindService(activity, serviceConnection);
  }

  /**
   * Shows a no-network or mobile data dialog when needed, otherwise downloads, then reports the
   * outcome.
   */
  @Override
  public void tryDownloadVideoByUrl(final Activity activity, String key, String url, EventParamHelper eventParams,
      VideoCoreModel.Position position) {
    downloadSuccess = Boolean.TRUE;
    errorMessage = "";
    eventParamHelper = eventParams;
    // Without event parameters nothing is shown, downloaded or reported except this exception.
    if (eventParamHelper == null) {
      ExceptionReporter.report(new IllegalStateException("mEventParamHelper NULL in tryDownloadVideoByUrl"));
      return;
    }
    // With no network only an information dialog appears, and no download starts.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      try {
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        };
        CustomDialog dialog = new CustomDialog(activity);
        dialog.title = activity.getString(R.string.b8x);
        dialog.message = activity.getString(R.string.b93);
        dialog.setNeutralButton(activity.getResources().getText(R.string.yx), dismissListener);
        dialog.cancelable = true;
        dialog.create().show();
      } catch (Exception e) {
        // A dialog failure counts as a failed try; messages are appended, so several can combine.
        downloadSuccess = Boolean.FALSE;
        errorMessage = errorMessage + "NetworkErrorDialog Crash";
        ExceptionReporter.report(new IllegalStateException(e.getMessage()));
      }
    } else if (NetworkUtils.getNetworkType(activity) != NetworkUtils.NetworkType.WIFI && this.needNonWifiConfirm) {
      try {
        // On mobile data the user is asked until a yes clears needNonWifiConfirm.
        NonWifiConfirmListener confirmListener = new NonWifiConfirmListener(this, activity, key, url, eventParams, position);
        DialogInterface.OnClickListener denyListener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            AlertEvents.ChooseEvent chooseEvent = new AlertEvents.ChooseEvent();
            chooseEvent.mAlertId = "non_wifi_download_window";
            chooseEvent.choose = "no";
            EventReporter.report(activity, chooseEvent);
            org.greenrobot.eventbus.EventBus.getDefault().post(new MediaKey("4g_deny"));
          }
        };
        CustomDialog dialog = new CustomDialog(activity);
        dialog.title = activity.getString(R.string.b8x);
        dialog.message = activity.getString(R.string.b8w);
        dialog.setNegativeButton(activity.getResources().getText(R.string.wf), denyListener);
        dialog.setPositiveButton(activity.getResources().getText(R.string.b8y), confirmListener);
        dialog.cancelable = true;
        dialog.create().show();
        // Reported only if the dialog was shown without throwing.
        AlertEvents.ShowEvent showEvent = new AlertEvents.ShowEvent();
        showEvent.mAlertId = "non_wifi_download_window";
        EventReporter.report(activity, showEvent);
      } catch (Exception e) {
        downloadSuccess = Boolean.FALSE;
        errorMessage = errorMessage + "NetworkStatusDialog Crash";
        ExceptionReporter.report(new IllegalStateException(e.getMessage()));
      }
    } else {
      startDownload(activity, key, url, eventParams, position);
    }
    // Binding is asynchronous, so just after a new bind the service is still null and neither
    // check marks failure.
    VideoPlaybackController service = this.downloadService;
    if (service != null && !service.isAlive()) {
      downloadSuccess = Boolean.FALSE;
      errorMessage = errorMessage + "VideoDownloadService Dead";
    }
    VideoPlaybackController currentService = this.downloadService;
    if (currentService != null && currentService.getDownloader() == null) {
      downloadSuccess = Boolean.FALSE;
      errorMessage = errorMessage + "VideoDownloader Null";
    }
    String reportKey = key == null ? "Key Null" : key;
    // position must not be null here, because its name goes into the report.
    TryDownloadReporter.INSTANCE.report(eventParams, downloadSuccess, errorMessage, reportKey, position.name());
  }
}
