/*
 * Keeps an ongoing notification that rotates through a list of article states refreshed from the
 * feed service. A handler on the main looper drives the work: message 1 shows the next article and
 * reschedules itself after the replace interval, and message 2 triggers a refresh. Each refresh
 * schedules the next message 2 according to the network type. The constructor registers a receiver
 * so that connectivity changes and screen-on also trigger a refresh. Every entry point first
 * checks whether the notification is allowed; when it is not, both pending messages are cancelled
 * and the notification is removed.
 */
package com.ss.android.application.app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.f;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.PushTimer;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.utils.IntentFilters;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleState;
import com.ss.android.application.article.feed.ArticleQuery;
import com.ss.android.config.AppEnvironment;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.utils.app.CountFormatter;
import com.ss.android.utils.app.RelativeTimeFormatter;
import com.ss.android.utils.compat.AsyncTaskCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermanentNotifyManager implements PushTimer,
        WeakMessageHandler.MessageListener {
    /**
     * Base content URI. The detail intent appends id 0 and the "more" intent appends id 1, so
     * their data differs.
     */
    public static final Uri PERMANENT_NOTIFY_URI =
            Uri.parse("content://com.ss.android.article.base/all_permanent_notifys");
    public final Context context;
    public final NotificationManager notificationManager;
    public final AppController appSettings;
    public final RelativeTimeFormatter timeFormatter;

    /**
     * Keyed by group id and shrunk by startDelayed. Once it is empty, message 1 stops rotating and
     * triggers a refresh instead.
     */
    public final Map<Long, ArticleState> pendingArticles = new HashMap<Long, ArticleState>();
    /**
     * Articles shown in rotation. While this is null, onMessage does nothing and start refreshes
     * instead of rotating.
     */
    public List<ArticleState> articles;
    /**
     * Starts at -1 so the first pre-increment in onMessage selects index 0.
     */
    public int currentIndex = -1;

    /**
     * Delivers messages to onMessage on the main thread: what 1 shows the next article and what 2
     * refreshes.
     */
    public final WeakMessageHandler handler = new WeakMessageHandler(Looper.getMainLooper(), this);

    /**
     * Returns true when the notification isn't allowed. As a side effect it removes the scheduled
     * messages and the shown notification, so callers can simply return.
     */
    public boolean shouldSkipNotify() {
        if (!appSettings.isPermanentNotifyAllowed()) {
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public void cancel() {
        // Both message kinds must be removed; otherwise a pending rotation or refresh would post
        // the notification again.
        handler.removeMessages(1);
        handler.removeMessages(2);
        notificationManager.cancel("ss_permanent_notify", 0);
    }

    /**
     * Refreshes on a connectivity change or screen-on, but only when the notification is allowed
     * and enabled and a network is available.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (shouldSkipNotify()) {
                return;
            }
            if (context == null || intent == null) {
                return;
            } else if (!appSettings.isPermanentNotifyEnabled()) {
                return;
            }
            String action = intent.getAction();
            if (("android.net.conn.CONNECTIVITY_CHANGE".equals(action)
                    || "android.intent.action.SCREEN_ON".equals(action))
                    && NetworkUtils.isNetworkAvailable(context)) {
                refreshNotifications();
            }
        }
    };

    public PermanentNotifyManager() {
        AppEnvironment appEnvironment = ServiceRegistry.getFirstOrNull(AppEnvironment.class);
        context = appEnvironment.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        appSettings = AppController.getInstance();
        timeFormatter = new RelativeTimeFormatter(context);
        try {
            IntentFilter filter = new IntentFilter();
            IntentFilters.addAction(filter, "android.net.conn.CONNECTIVITY_CHANGE");
            IntentFilters.addAction(filter, "android.intent.action.SCREEN_ON");
            // Registered on the application context. A registration failure is ignored, and the
            // manager then relies only on start and its own scheduled messages.
            context.getApplicationContext().registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    public void start() {
        if (shouldSkipNotify()) {
            return;
        }
        // With articles already loaded, replaces any pending rotation with an immediate one;
        // otherwise it loads first.
        if (appSettings.isPermanentNotifyEnabled()) {
            if (articles != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                refreshNotifications();
            }
        }
    }

    /**
     * Drops this group id from the pending set; an id that is not present is a no-op.
     */
    @Override
    public void startDelayed(long groupId) {
        if (pendingArticles != null) {
            pendingArticles.remove(groupId);
        }
    }

    /**
     * Issues feed requests rather than returning articles: one refresh request, plus a load-more
     * and a second refresh when a network is available. It returns null on every path and swallows
     * exceptions from the requests.
     */
    public List<ArticleState> loadArticles(int count) {
        if (shouldSkipNotify()) {
            return null;
        }
        if (!appSettings.isPermanentNotifyEnabled()) {
            return null;
        }
        try {
            boolean isWifi = NetworkUtils.isNetworkAvailable(context);
            long time = System.currentTimeMillis();
            requestFeed(count, true, 0);
            if (isWifi) {
                requestFeed(count, false, 0L);
                requestFeed(count, true, 0L);
            }
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    @Override
    public void onMessage(Message msg) {
        if (shouldSkipNotify()) {
            return;
        }
        if (msg == null || context == null) {
            return;
        }
        if (articles == null) {
            return;
        }
        if (!appSettings.isPermanentNotifyEnabled()) {
            return;
        }
        try {
            switch (msg.what) {
                case 1:
                    // When nothing is pending, refreshes and breaks without rescheduling message
                    // 1, so the rotation stops until start or a TRUE refresh result posts message
                    // 1 again.
                    if (pendingArticles == null || pendingArticles.isEmpty()) {
                        refreshNotifications();
                        break;
                    }
                    // Cycles through the list. With 3 articles and currentIndex 2, (2+1) % 3 gives
                    // 0. An empty list makes the modulo throw; the outer catch swallows this and
                    // nothing is rescheduled.
                    currentIndex = (++currentIndex) % articles.size();
                    final ArticleState adata = articles.get(currentIndex);
                    // Only articles with display type 0 are posted. Other articles are skipped,
                    // but the rotation is still rescheduled below.
                    if (!shouldSkipNotify() && context != null && adata != null &&
                            adata.displayType == 0 &&
                            appSettings.isPermanentNotifyEnabled()) {
                        try {
                            final Article article = adata.article;
                            f.d builder = new f.d(context);
                            long when = System.currentTimeMillis();
                            // The ongoing flag keeps the user from swiping the notification away.
                            builder.a(Notification.FLAG_ONGOING_EVENT, true);
                            builder.a(when);
                            builder.a(R.drawable.a7e);
                            RemoteViews rv = new RemoteViews(AppConfig.mShortAppName, R.layout.rt);
                            rv.setImageViewResource(R.id.icon, R.drawable.icon);
                            rv.setTextViewText(R.id.title, article.mTitle);
                            rv.setTextViewText(R.id.comment, context.getString(R.string.anu) + CountFormatter
                                    .formatCompact(context, article.mCommentCount));
                            rv.setTextViewText(R.id.date, timeFormatter.formatRelativeTime(article.mBehotTime /
                                    1000));

                            Uri articleUri = ContentUris.withAppendedId(PERMANENT_NOTIFY_URI, 0);
                            Intent articleIntent = new Intent("permanent_notify_action_detail",
                                    articleUri, context, PermanentNotifyActivity.class);
                            articleIntent.putExtra("group_id", article.mGroupId);
                            articleIntent.putExtra("item_id", article.mItemId);
                            articleIntent.putExtra("aggr_type", article.mAggrType);
                            // With request code 0 and FLAG_UPDATE_CURRENT, the PendingIntent for
                            // this action and URI is reused with its extras replaced, so a tap
                            // opens the article shown now.
                            builder.f_3 = PendingIntent.getActivity(
                                    context, 0, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            Uri moreUri = ContentUris.withAppendedId(PERMANENT_NOTIFY_URI, 1);
                            Intent moreIntent = new Intent("permanent_notify_action_more",
                                    moreUri, context, PermanentNotifyActivity.class);
                            // The "more" intent differs in action and data URI, so it gets its own
                            // PendingIntent despite sharing request code 0.
                            rv.setOnClickPendingIntent(R.id.action, PendingIntent.getActivity(
                                    context, 0, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                            rv.setViewVisibility(R.id.action, View.VISIBLE);
                            Notification notification = builder.b();
                            // The custom layout is attached after build and replaces the standard
                            // content view.
                            notification.contentView = rv;
                            // The tag and id are the same each time, so each rotation replaces the
                            // previous notification instead of adding another.
                            notificationManager.notify("ss_permanent_notify", 0, notification);
                        } catch (Throwable e) {
                        }
                    }
                    // The interval is in seconds; for example, 30 gives a 30000 ms delay. It is
                    // rescheduled even when this article was skipped or posting failed.
                    handler.sendEmptyMessageDelayed(1, appSettings.permanentNotifyReplaceInterval * 1000);
                    break;
                case 2:
                    refreshNotifications();
                    break;
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Loads on an AsyncTask and then, in onPostExecute, schedules the next refresh.
     */
    public void refreshNotifications() {
        if (shouldSkipNotify()) {
            return;
        }
        if (!appSettings.isPermanentNotifyEnabled()) {
            return;
        }
        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    int count = appSettings.permanentNotifyRefreshCount;
                    loadArticles(count);
                } catch (Exception e) {
                    return false;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Restarts the rotation immediately only for a TRUE result.
                if (result.equals(Boolean.TRUE)) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
                // Wi-Fi uses the Wi-Fi interval and other connections use the mobile interval.
                // With no network nothing is scheduled, so the next refresh waits for the receiver
                // or start.
                handler.removeMessages(2);
                long nextRefreshInterval = 0;
                if (NetworkUtils.isWifi(context)) {
                    nextRefreshInterval = appSettings.permanentNotifyWifiInterval * 1000;
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    nextRefreshInterval = appSettings.permanentNotifyMobileInterval * 1000;
                }
                if (nextRefreshInterval > 0) {
                    handler.sendEmptyMessageDelayed(2, nextRefreshInterval);
                }
            }
        };
        // AsyncTask execution has to start on the main thread, so calls from other threads are
        // posted through the main-looper handler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AsyncTaskCompat.execute(task, new Void[0]);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AsyncTaskCompat.execute(task, new Void[0]);
                }
            });
        }
    }

    /**
     * Builds a feed query for the "permanent_notify" category and hands it to the feed router.
     * Nothing is returned from the fetch, and null comes back on every path.
     */
    private ArticleQuery requestFeed(int count, boolean isRefresh, long behotTime) {
        if (shouldSkipNotify()) {
            return null;
        }
        if (context == null || !appSettings.isPermanentNotifyEnabled()) {
            return null;
        }
        // Counts of zero or less, such as an unset refresh count, fall back to 5.
        if (count <= 0) {
            count = 5;
        }
        try {
            final ArticleQuery aq = new ArticleQuery(0, "0", isRefresh, 0, 0, count,
                    false, false, "permanent_notify", null, "General");
            TopbuzzServiceProxy.INSTANCE.getRouter().fetchFeed(context, aq);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }
}
