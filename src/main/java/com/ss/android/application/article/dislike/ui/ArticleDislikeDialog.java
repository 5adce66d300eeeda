/*
 * Vertical dislike dialog for one article. It lists DislikeOption entries built by the shared
 * DislikeDataManager, or four built-in options when that build yields none. Each dislike, reason
 * submission, toggle and unhandled touch is reported through the data manager or EventReporter,
 * with statistics from buildLogPbEvent. Dislikes and clicks may also reach the callback before
 * hideAnimated slides the dialog away. It runs in mode 0, so the base onCreate hides the divider
 * and submit button.
 */
package com.ss.android.application.article.dislike.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.article.dislike.DislikeDataManager;
import com.ss.android.application.article.dislike.DislikeDialogHelper;
import com.ss.android.detailaction.WrapHeightLinearLayoutManager;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.ArrayList;
import java.util.List;

public class ArticleDislikeDialog extends BaseDislikeDialog<DislikeReasons.DislikeOption> {

    public DislikeDataManager state;
    public Article article;

    public EventParams eventParams;
    public BaseEvent2 eventSource;
    public StatisticsSource articleDetail;

    public ArticleDislikeDialog(Activity activity,
                                EventParams fromWhere,
                                Article article,
                                BaseEvent2 source) {
        super(activity);
        this.context = activity;
        setOwnerActivity(activity);
        eventParams = fromWhere;
        eventSource = source;
        // Asks the window to be told about touches outside its bounds as well as its own.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        state = DislikeDataManager.getInstance();
        this.article = article;
    }

    @Override
    public List<DislikeReasons.DislikeOption> getSelectedItems() {
        // viewtype 2 builds options with both flags set. Any other state builds them with both
        // cleared. The result is read from the shared state.options.
        DislikeDataManager state = DislikeDataManager.getInstance();
        if (state.viewtype == 2) {
            state.buildOptions(true, true, article);
        } else {
            state.buildOptions(false, false, article);
        }

        List<DislikeReasons.DislikeOption> options = state.options;
        // When the build produced nothing, the shared list is created or cleared and refilled in
        // place, so the built-in options stay in state.options for later readers. With a null
        // context the list stays empty and is returned empty.
        if (options == null || options.size() == 0) {
            Context context = this.context;
            if (state.options == null) {
                state.options = new ArrayList<>();
            } else {
                state.options.clear();
            }
            if (context != null) {
                // Applies the locale service to the context before the option titles are read from
                // resources.
                ServiceRegistry.getFirstOrNull(LocaleService.class).applyLocale(context);

                String[] options_s = {context.getResources().getString(R.string.a2d), context.getResources().getString(R.string.a2e),
                        context.getResources().getString(R.string.a2b), context.getResources().getString(R.string.a2f)};
                // Parallel arrays: index i gives the title, type, target and mItemType of option
                // i, so all four must keep the same length. mItemType becomes the adapter's view
                // type; for example, the last option gets view type 2 and the first three get 1.
                int[] options_type = {1, 2, 3, 0};
                String[] options_target = {"source", "Article", "Article", "Article"};
                int[] options_mItemType = {1, 1, 1, 2};
                for (int i = 0; i < options_s.length; i++) {
                    DislikeReasons.DislikeOption mDislikeOption = new DislikeReasons.DislikeOption();
                    mDislikeOption.title = DislikeDialogHelper.replaceTokens(options_s[i]);
                    mDislikeOption.type = options_type[i];
                    mDislikeOption.target = options_target[i];
                    mDislikeOption.isSelect = false;
                    mDislikeOption.mItemType = options_mItemType[i];
                    state.options.add(mDislikeOption);
                }
            }

            return state.options;
        } else {
            return options;
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new WrapHeightLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the listener the base onCreate installed, so it has to run after
        // super.onCreate, which assigns submitButton. A submit here reports the selected reasons
        // instead of calling the callback.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                hideAnimated();
                state.reportDislikeReasons(article, buildLogPbEvent(), adapter.getSelectedItems(), new EventParams(eventParams, ArticleDislikeDialog.class.getName()));
            }
        });
    }

    /**
     * Picks the statistics source in order: articleDetail (its statistics combined with its
     * defaults), else eventSource, else null when neither is set.
     */
    public AppEvents.LogPbEvent buildLogPbEvent() {
        if (articleDetail != null) {
            AppEvents.LogPbEvent logPbEvent = new AppEvents.LogPbEvent();
            logPbEvent.combineEvent(articleDetail.getStatistics(true), articleDetail.getDefaultStatistics());
            return logPbEvent;
        } else if (eventSource != null) {
            AppEvents.LogPbEvent logPbEvent = new AppEvents.LogPbEvent();
            logPbEvent.combineEvent(eventSource);
            return logPbEvent;
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_DOWN that reaches the dialog's onTouchEvent, meaning no view in the window
        // consumed it, reports a dislike with no option chosen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            state.reportDislike(article, buildLogPbEvent(), null, new EventParams(eventParams, ArticleDislikeDialog.class.getName()), getContext());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemDislike(DislikeReasons.DislikeOption mDislikeOption, int pos) {
        // Every dislike is reported first. With a callback set, only type 3 is passed to
        // onItemSelected and only type 4 slides the dialog out, unlike the base class, which hides
        // on any dislike.
        state.reportDislike(article, buildLogPbEvent(), mDislikeOption, new EventParams(eventParams, ArticleDislikeDialog.class.getName()), getContext());

        if (callback != null && mDislikeOption.type == 3) {
            callback.onItemSelected(mDislikeOption);
        }

        if (callback != null && mDislikeOption.type == 4) {
            hideAnimated();
        }
    }

    @Override
    public void onItemClick(DislikeReasons.DislikeOption mDislikeOption, int pos) {
        // Reports the adapter's current selection and hands the clicked option plus that selection
        // to the callback. The dialog hides whether or not a callback exists.
        state.reportDislikeReasons(article, buildLogPbEvent(), adapter.getSelectedItems(), new EventParams(eventParams, ArticleDislikeDialog.class.getName()));

        if (callback != null) {
            callback.onItemsSubmitted(mDislikeOption, adapter.getSelectedItems());
        }
        hideAnimated();
    }

    @Override
    public void onItemToggle(DislikeReasons.DislikeOption agg, int pos, int actionTimes) {
        // The base call relabels the submit button first. The event then carries actionTimes,
        // which is 0 whenever the call comes through DislikeAdapter, because the adapter forwards
        // 0.
        super.onItemToggle(agg, pos, actionTimes);

        AppEvents.ArticleHideReasonSelectEvent event = new AppEvents.ArticleHideReasonSelectEvent();
        event.setMActionTimes(String.valueOf(actionTimes));
        event.combineEvent(buildLogPbEvent());

        EventReporter.report(context, event);
    }

    @Override
    public int getMode() {
        return 0;
    }
}
