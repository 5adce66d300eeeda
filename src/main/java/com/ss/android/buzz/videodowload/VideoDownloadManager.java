/*
 * Lazily created singleton that starts video downloads through a bound playback service and also
 * wraps preload, cache-status and share-URL helpers. tryDownloadVideoByUrl first checks the event
 * params, then acts on the network state: it shows a no-network notice, asks for confirmation on
 * mobile data, or calls startDownload directly. startDownload stores url, title and position in
 * fields, then either plays them on a running service or starts the service, whose connection
 * callback plays the stored request. All callers share these fields, so a newer request replaces
 * an older one not yet played, and errorLog and downloadSucceeded describe only the latest
 * attempt.
 */
package com.ss.android.buzz.videodowload;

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
import com.ss.android.application.article.video.api.VideoPathCallback;
import com.ss.android.application.article.video.api.VideoPlaybackController;
import com.ss.android.application.article.video.download.PreloadManager2;
import com.ss.android.application.article.video.download.VideoPreloadManager;
import com.ss.android.application.article.video.download.VideoServiceStarter;
import com.ss.android.application.article.video.event.TryDownloadReporter;
import com.ss.android.application.article.video.utils.BitrateCache;
import com.ss.android.bean.flag.MediaKey;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BuzzArticleKtKt;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.BuzzVideo;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.dialog.CustomDialog;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.kit.string.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoDownloadManager implements IVideoDownloadUtils {
    /**
     * Event params of the latest tryDownloadVideoByUrl call; onServiceConnected plays with these,
     * not with the eventParams passed to startDownload.
     */
    public EventParams eventParamHelper;
    /**
     * Set only by serviceConnection when the service binds, and cleared on disconnect; while null,
     * startDownload starts the service instead of calling play.
     */
    public VideoPlaybackController downloadService;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile VideoDownloadManager instance = null;
    /**
     * position, sourceUrl and sourceTitle hold the latest startDownload request for
     * onServiceConnected; a second request before the bind completes overwrites them, so only the
     * later one plays.
     */
    public VideoCoreModel.Position position;
    public String sourceUrl;
    public String sourceTitle;
    /**
     * Starts true and is set false once the user confirms the mobile-data dialog, after which
     * later downloads on mobile data start without asking; nothing in this class sets it back to
     * true.
     */
    public boolean nonWifiPromptEnabled = true;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Binders of other types are ignored and leave downloadService unchanged, so no
            // playback starts.
            if (iBinder instanceof ServiceBinder) {
                VideoDownloadManager.this.downloadService = ((ServiceBinder) iBinder).service;
                // VideoCache becomes the service's current player only when the downloader config
                // enables it.
                if (BuzzModelConfig.buzzVideoDownloaderConfig.getValue().enableVideoDownloader) {
                    VideoDownloadManager.this.downloadService.setCurrentPlayer(VideoCache.INSTANCE);
                }
                // Plays the request saved by startDownload, using eventParamHelper.
                VideoDownloadManager.this.downloadService.play(VideoDownloadManager.this.sourceUrl, VideoDownloadManager.this.sourceTitle, VideoDownloadManager.this.position, VideoDownloadManager.this.eventParamHelper, null);
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing it makes the next startDownload start the service again instead of calling
            // play on a disconnected controller.
            VideoDownloadManager.this.downloadService = null;
        }
    };
    /**
     * Reset to true at the start of each tryDownloadVideoByUrl and set false by any failing step
     * there; sent to TryDownloadReporter.
     */
    public Boolean downloadSucceeded = true;
    /**
     * Failure tags are appended without separators, e.g. a bound service that is not playing and
     * has no player gives VideoDownloadService DeadVideoDownloader Null.
     */
    public String errorLog = "";
    public String errorMessage = "";

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public void clearPreloads() {
        // Cancellation is submitted as a task named video-preload-clear rather than run inline.
        new TaskRunnable(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PreloadManager2.INSTANCE.cancelAllPreloads();
            }
        }, "video-preload-clear", true).submit();
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public void clearBitrateCache(int i) {
        BitrateCache.instance.clearCache(i);
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public String fetchVideoWithLogo(String url) {
        String logoName = ShareSettings.ShareSettingsHolder.instance.shareDirectGuide.getValue().share_video_direct_logo_name;
        // Returns null without touching errorMessage when the URL or the configured logo name is
        // empty, so an earlier message stays readable.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(logoName)) {
            return null;
        }
        // Cleared before the request so that success leaves it empty; any exception puts its
        // message here and returns null.
        this.errorMessage = "";
        try {
            return ServiceRegistry.getFirstOrNull(NetClient.class).fetchShareVideoDownloadUrl(url, logoName, 0);
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            return null;
        }
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public IVideoDownloadUtils.FILEDOWNLOADSTATUS getFileDownloadStatus(String url) {
        // Status 0 from VideoCache, or a disabled downloader, falls back to the preload manager.
        // The final code maps 1 to PARTIAL_DOWNLOAD, 2 to FULL_DOWNLOAD and anything else to
        // NONE_DOWNLOAD; e.g. cache 0 and preload 2 give FULL_DOWNLOAD, while cache 1 skips the
        // preload check and gives PARTIAL_DOWNLOAD.
        int status = 0;
        if (BuzzModelConfig.buzzVideoDownloaderConfig.getValue().enableVideoDownloader) {
            status = VideoCache.INSTANCE.getDownloadStatus(url);
        }
        if (status == 0) {
            status = VideoPreloadManager.getInstance().getPreloadStatus(url, true);
        }
        if (status != 1) {
            return status != 2 ? IVideoDownloadUtils.FILEDOWNLOADSTATUS.NONE_DOWNLOAD : IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD;
        }
        return IVideoDownloadUtils.FILEDOWNLOADSTATUS.PARTIAL_DOWNLOAD;
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public void preloadVideo(Context context, BuzzArticle buzzArticle, VideoPathCallback queueCallback) {
        Application application = FrameworkGlobals.application;
        AppController.getInstance();
        // The preload works on an Article converted with the current locale.
        Article article = BuzzArticleKtKt.toArticle(buzzArticle, application, LocaleManager.getInstance().getCurrentLocale(), null, false);
        BuzzVideo video = buzzArticle.getVideo();
        // An immersive value of 1 sets mIsImmersive true and any other value sets it false; a
        // missing video or immersive value leaves the converted article's flag as it is.
        if (video != null && video.getImmersive() != null) {
            boolean immersive = true;
            if (video.getImmersive().intValue() != 1) {
                immersive = false;
            }
            article.mIsImmersive = immersive;
        }
        VideoPreloadManager.getInstance().preloadWithCallback(context, article, queueCallback);
    }

    /**
     * Saves the request in fields first so onServiceConnected can play it. A service that exists
     * and is playing plays at once with eventParams; with no service, or one not playing, the
     * service is started with serviceConnection, and play happens in onServiceConnected with
     * eventParamHelper.
     */
    public void startDownload(final Activity activity, final String url, String title, EventParams eventParams, VideoCoreModel.Position position) {
        this.sourceUrl = url;
        this.sourceTitle = title;
        this.position = position;
        VideoPlaybackController videoPlaybackController = this.downloadService;
        if (videoPlaybackController == null || !videoPlaybackController.isPlaying()) {
            VideoServiceStarter.INSTANCE.startVideoService(activity, this.serviceConnection);
        } else {
            this.downloadService.play(url, title, position, eventParams, null);
        }
    }

    @Override // com.ss.android.application.article.video.api.IVideoDownloadUtils
    public void tryDownloadVideoByUrl(final Activity activity, final String url, final String title, final EventParams eventParams, final VideoCoreModel.Position position) {
        // Per-attempt state is reset before any check, so the report at the end covers this call
        // only.
        this.downloadSucceeded = true;
        this.errorLog = "";
        this.eventParamHelper = eventParams;
        // Without event params nothing is shown, started or passed to TryDownloadReporter; the
        // problem goes only to ExceptionReporter.
        if (this.eventParamHelper == null) {
            ExceptionReporter.report(new IllegalStateException("mEventParamHelper NULL in tryDownloadVideoByUrl"));
            return;
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            try {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.title = activity.getString(R.string.b8x);
                builder.message = activity.getString(R.string.b93);
                builder.setCenterButton(activity.getResources().getText(R.string.yx), onClickListener);
                builder.cancelable = true;
                builder.build().show();
            } catch (Exception e) {
                // A dialog that fails to build or show marks the attempt failed and tags the log.
                this.downloadSucceeded = false;
                StringBuilder sb = new StringBuilder();
                sb.append(this.errorLog);
                sb.append("NetworkErrorDialog Crash");
                this.errorLog = sb.toString();
                ExceptionReporter.report(new IllegalStateException(e.getMessage()));
            }
        } else if (NetworkUtils.getNetworkType(activity) != NetworkUtils.NetworkType.WIFI && this.nonWifiPromptEnabled) {
            try {
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        StatisticEventUtils.AlertClick alertClick = new StatisticEventUtils.AlertClick();
                        alertClick.mAlertId = "non_wifi_download_window";
                        alertClick.choose = "yes";
                        EventReporter.report(activity, alertClick);
                        // Set before startDownload so that this request and all later ones skip
                        // the prompt.
                        VideoDownloadManager.this.nonWifiPromptEnabled = false;
                        VideoDownloadManager.this.startDownload(activity, url, title, eventParams, position);
                    }
                };
                DialogInterface.OnClickListener denyListener = new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        StatisticEventUtils.AlertClick alertClick = new StatisticEventUtils.AlertClick();
                        alertClick.mAlertId = "non_wifi_download_window";
                        alertClick.choose = "no";
                        EventReporter.report(activity, alertClick);
                        // Denying starts nothing; listeners learn of it only through the 4g_deny
                        // MediaKey on the default EventBus.
                        EventBus.getDefault().post(new MediaKey("4g_deny"));
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.title = activity.getString(R.string.b8x);
                builder.message = activity.getString(R.string.b8w);
                builder.setLeftButton(activity.getResources().getText(R.string.wf), denyListener);
                builder.setRightButton(activity.getResources().getText(R.string.b8y), confirmListener);
                builder.cancelable = true;
                builder.build().show();
                // Reported only after show returns; if building or showing throws, the catch runs
                // instead and no show event is sent.
                StatisticEventUtils.AlertShow alertShow = new StatisticEventUtils.AlertShow();
                alertShow.mAlertId = "non_wifi_download_window";
                EventReporter.report(activity, alertShow);
            } catch (Exception e) {
                this.downloadSucceeded = false;
                StringBuilder sb = new StringBuilder();
                sb.append(this.errorLog);
                sb.append("NetworkStatusDialog Crash");
                this.errorLog = sb.toString();
                ExceptionReporter.report(new IllegalStateException(e.getMessage()));
            }
        } else {
            startDownload(activity, url, title, eventParams, position);
        }
        // These checks run right after dispatch, even while a dialog still waits for an answer or
        // the service is still binding; a null downloadService skips both.
        VideoPlaybackController videoPlaybackController = this.downloadService;
        if (videoPlaybackController != null && !videoPlaybackController.isPlaying()) {
            this.downloadSucceeded = false;
            StringBuilder sb = new StringBuilder();
            sb.append(this.errorLog);
            sb.append("VideoDownloadService Dead");
            this.errorLog = sb.toString();
        }
        VideoPlaybackController videoPlaybackController2 = this.downloadService;
        if (videoPlaybackController2 != null && videoPlaybackController2.getCurrentPlayer() == null) {
            this.downloadSucceeded = false;
            StringBuilder sb = new StringBuilder();
            sb.append(this.errorLog);
            sb.append("VideoDownloader Null");
            this.errorLog = sb.toString();
        }
        // A null url is reported as Key Null; the success flag and log sent here come from the
        // steps above.
        TryDownloadReporter.INSTANCE.report(eventParams, this.downloadSucceeded, this.errorLog, url == null ? "Key Null" : url, position.name());
    }
}
