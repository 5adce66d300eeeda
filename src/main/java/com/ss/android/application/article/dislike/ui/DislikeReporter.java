/*
 * Carries out the article side of a dislike. onArticleStats sends the selected reason types, or a
 * show notice when no items are given, to a SpipeItemActionListener on a background scheduler. It
 * then reports and clears the event and v3Event left in the shared DislikeDataManager.
 * dispatchReport starts a ReportRequestThread for a report list and flushes ReportDialogManager
 * statistics.
 */
package com.ss.android.application.article.dislike.ui;

import android.content.Context;
import android.os.Handler;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.dislike.DislikeDataManager;
import com.ss.android.application.article.report.ReportDialogManager;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.application.article.report.ReportRequestThread;
import com.ss.android.application.services.ArticleStatsListener;
import com.ss.android.application.services.ItemFactory;
import com.ss.android.application.services.SpipeItemActionListener;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.network.threadpool.NetworkThreads;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class DislikeReporter implements ArticleStatsListener {
    public Context context;
    public SpipeItemActionListener service;

    public DislikeDataManager state = DislikeDataManager.getInstance();

    public DislikeReporter(Context context) {
        this.context = context;

        // service stays null if the factory lookup or creation throws. onArticleStats then skips
        // the service calls but still reports the pending events.
        try {
            ItemFactory factory = ServiceRegistry.getFirst(ItemFactory.class);
            service = factory.create(context);
        } catch (Exception e) {
            // no factory
        }

    }

    @Override
    public void onArticleStats(final Article object, final List<? extends SelectableItem> items) {
        // Filled inside the observable on the background thread before onItemsDeleted reads it.
        final List<Integer> types = new ArrayList<>();
        if (service != null && object != null) {
            // A non-empty list takes the deletion path; a null or empty list calls onItemShow
            // instead.
            if (items != null && items.size() > 0) {
                Observable<Boolean> observableReport = Observable.create((Observable.OnSubscribe<Boolean>) observer -> {
                    try {
                        for (SelectableItem item : items) {
                            if (item.isSelect) {
                                // Each selected item is cast to DislikeOption. Any exception in
                                // the loop or the service call goes to onError, and the subscriber
                                // ignores success and failure alike.
                                Integer type = ((DislikeReasons.DislikeOption) item).type;
                                types.add(type);
                            }
                        }
                        service.onItemsDeleted(9, types, object);
                        observer.onNext(true);
                    } catch (Exception e) {
                        observer.onError(e);
                    }
                    observer.onCompleted();
                })
                        .subscribeOn(NetworkThreads.backgroundScheduler)
                        .observeOn(AndroidSchedulers.mainThread());

                observableReport.subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                    }
                });
            } else {
                service.onItemShow(18, object);
            }
        }

        // Runs on the calling thread right away, not after the background work, and whether or not
        // service exists.
        DislikeDataManager manager = this.state;
        Context context = this.context;
        if (manager.event != null) {
            EventReporter.report(context, manager.event);
        }
        if (manager.v3Event != null) {
            EventReporter.report(context, manager.v3Event);
        }
        // Cleared so the next call does not report the same events again.
        manager.event = null;
        manager.v3Event = null;
    }

    private void startReport(final Context context, int FLAG, final Handler handler, String message, List<ReportItem> reportList, ItemIdInfo itemIdInfo) {
        // Without a context or handler, nothing starts and no statistics are flushed.
        if (context == null || handler == null) {
            return;
        }
        ReportRequestThread reportRequestThread = new ReportRequestThread(context, handler, reportList, message, itemIdInfo, FLAG);
        reportRequestThread.start();
        ReportDialogManager.getInstance().flushStatistics(context);
    }

    public void dispatchReport(final Context context, int FLAG, final Handler handler, String message,
                               List<ReportItem> reportList, ItemIdInfo itemIdInfo, Article object) {
        // FLAG 1 or 2 sends itemIdInfo; any other value, such as 0, passes the Article itself in
        // that ItemIdInfo slot.
        if (FLAG == 2) {
            startReport(context, FLAG, handler, message, reportList, itemIdInfo);
        } else if (FLAG == 1) {
            startReport(context, FLAG, handler, message, reportList, itemIdInfo);
        } else {
            startReport(context, FLAG, handler, message, reportList, object);
        }
    }
}
