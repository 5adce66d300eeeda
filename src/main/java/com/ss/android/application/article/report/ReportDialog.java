/*
 * Shows a bottom-sheet dialog for reporting an article, comment or user, and sends the chosen
 * reasons and typed text. The constructor stores the activity, intent and event params, and `open`
 * shows the dialog and slides it in. `onCreate` reads ids from the intent, checks the id that the
 * report type needs, builds the reason list and wires it to a `DislikeAdapter` that calls back
 * into this class. Tapping an item opens a `ReportInputDialog` whose `onSubmit`/`onCancel` return
 * here. A submit stages stat events on the shared `ReportDialogManager`, then `submitReport`
 * dispatches through `DislikeReporter`, whose reply arrives in `onMessage` via the weak handler
 * and closes the sheet.
 */
package com.ss.android.application.article.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.ss.android.application.app.batchaction.ActionSender;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.app.settings.report.model.ReportReasonList;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleKtKt;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.article.dislike.DislikeDataManager;
import com.ss.android.application.article.dislike.ui.DislikeAdapter;
import com.ss.android.application.article.dislike.ui.DislikeReporter;
import com.ss.android.application.services.IntentHandler;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsBuilder;
import com.ss.android.iconfont.IconDrawableBuilder;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.dialog.BaseDialog;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 举报弹窗
 */
public class ReportDialog extends BaseDialog implements DislikeAdapter.Listener,
    ReportInputDialog.ReportInputListener, WeakMessageHandler.MessageListener {
  /**
   * Optional receiver of the original intent, with the selected reason types and typed text added
   * to it after each submit attempt.
   */
  public IntentHandler resultListener;
  /**
   * Slide duration in milliseconds, also used as the delay before `dismiss` in
   * `dismissWithAnimation`, so both steps stay in step.
   */
  public long animDuration = 250L;
  public Intent intent;
  /**
   * Read from the "report_type" extra in `onCreate`: 0 and 5 build the article reason list, 1
   * comment reasons, 2 user reasons; other values build no list.
   */
  public int reportType;
  public StatisticsSource detailHelper;
  public String detailSource;
  public long groupId;
  public long itemId;
  public int aggrType;
  public long commentId;
  public long replyToCommentId;
  public long mediaId;
  public String imprId;
  public long userId;
  public Article article;
  public View contentView;
  public View titleBar;
  public RecyclerView recyclerView;
  public TextView titleText;
  public SSImageView backButton;
  /**
   * Singleton holding the per-type reason lists, which `onCreate` clears and refills each time
   * this dialog is created.
   */
  public ReportDataManager reportOptions = ReportDataManager.getInstance();
  /**
   * Last text typed in the input dialog, kept so reopening the input dialog can prefill it.
   */
  public String inputText;
  /**
   * Shared singleton where submit handlers stage the pending stat events (`pendingEvent`,
   * `pendingAd`).
   */
  public ReportDialogManager tracker = ReportDialogManager.getInstance();
  public ObjectAnimator animator;
  /**
   * True while a slide runs; `animateSlide` ignores new requests until the animator ends or is
   * cancelled.
   */
  public boolean animating;
  public boolean showOptionsOnly = false;
  public boolean useCommentInfo = false;
  public ReportInputDialog inputDialog;
  public String hintText;
  public boolean showActionBar = false;
  /**
   * Blocks a second dispatch while one is in flight; set in `submitReport` and cleared when the
   * result reaches `onMessage`.
   */
  public boolean submitting = false;
  /**
   * Held weakly so this dialog does not keep the progress dialog alive; `onMessage` dismisses it
   * only if it still exists and is showing.
   */
  public WeakReference<ProgressDialog> progressDialog;
  /**
   * Delivers `DislikeReporter` results to `onMessage`; its weak reference to this dialog avoids
   * holding it past its lifetime.
   */
  public WeakMessageHandler statisticCallback = new WeakMessageHandler(this);
  public List<ReportItem> selectedOptions = new ArrayList<>();
  public DislikeAdapter<ReportItem> adapter;
  /**
   * Longest typed text, in chars, that `submitReport` accepts; also passed to the input dialog.
   */
  public int maxLength = 2000;
  /**
   * Items given to the adapter; filled once per `onCreate` from the reason list matching
   * `reportType`.
   */
  public List<ReportItem> options = new ArrayList<>();
  public LinearLayoutManager layoutManager;
  public EventParams statsParams;
  public final AppController appCore = AppController.getInstance();
  //数据管理
  public DislikeDataManager articleManager;

  public ActionSender actionSender;

  //提交举报
  public DislikeReporter reportSubmitter;

  /**
   * Stores the activity both as `context` and as owner activity, since the input dialog later
   * casts `context` back to `Activity`. The event params given here feed every stat event the
   * submit handlers build.
   */
  public ReportDialog(Activity activity, Intent intent, EventParams eventParams) {
    super(activity, R.style.a2i);
    this.context = activity;
    this.intent = intent;
    this.setOwnerActivity(activity);
    this.statsParams = eventParams;
    articleManager = DislikeDataManager.getInstance();
    actionSender = new ActionSender(activity, appCore);
    reportSubmitter = new DislikeReporter(activity);
  }

  //打开ReportDialog
  public final void open(boolean showOptionsOnly, boolean useCommentInfo) {
    // `useCommentInfo` is not stored here; it keeps whatever value the field already has.
    this.showOptionsOnly = showOptionsOnly;
    // Showing first runs `onCreate` on the first call, which creates `contentView` that
    // `animateSlide` needs.
    if (!isShowing()) {
      show();
    }
    animateSlide(animDuration, true);
  }

  /**
   * Merges detail-page statistics and the raw "detail_source" JSON into one log event. Returns
   * null when neither source is set; each source alone still yields an event.
   */
  private AppEvents.LogPbEvent buildEventParams() {
    AppEvents.LogPbEvent logPbEvent = null;
    if (detailHelper != null) {
      logPbEvent = new AppEvents.LogPbEvent();
      logPbEvent
          .combineEvent(detailHelper.getStatistics(true), detailHelper.getDefaultStatistics());
    }
    if (detailSource != null) {
      if (logPbEvent == null) {
        logPbEvent = new AppEvents.LogPbEvent();
      }
      logPbEvent.combineJsonObject(detailSource);
    }
    return logPbEvent;
  }

  public final void dismissWithAnimation() {
    // The slide-out and the delayed `dismiss` share `animDuration`, so the window closes right as
    // the sheet leaves the screen.
    animateSlide(animDuration, false);
    contentView.postDelayed(new Runnable() {
      @Override
      public final void run() {
        dismiss();
      }
    }, animDuration);
  }

  @Override
  public final void onCancel(String input) {
    inputText = input;
    animateSlide(animDuration, true);
  }

  //提交举报
  private void submitReport(String input) {
    Context localContext;
    // Runs only when no submit is pending and the activity is alive; otherwise nothing is
    // dispatched and the code goes straight to `resultListener`.
    if (!submitting && isActivityAlive() && this.context != null) {
      // The hint toast is shifted down by half the sheet height so it sits over the sheet instead
      // of the screen centre.
      int iconTopOffset = contentView.getHeight() / 2;
      // Text longer than `maxLength` (2000 chars, e.g. 2001) only shows the hint toast;
      // `submitting` stays false, so the user can shorten it and retry.
      if (input != null && input.length() > maxLength) {
        ToastUtils.showOnMainThread(0, null, 0, hintText, Toast.LENGTH_SHORT, Gravity.CENTER, 0, iconTopOffset);
      } else {
        // Set before dispatch so repeated taps cannot send a second report before `onMessage`
        // clears it.
        submitting = true;
        localContext = this.context;
        ProgressDialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          dialog = new ProgressDialog(localContext, 3);
        } else {
          dialog = new ProgressDialog(localContext);
        }
        dialog.setMessage(this.context.getString(R.string.aee));
        // The progress dialog cannot be cancelled by back or by touch; only `onMessage` closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        progressDialog = new WeakReference<>(dialog);
        // Snapshot of the checked reasons at submit time, passed to the reporter together with the
        // typed text.
        selectedOptions = adapter.getSelectedItems();
        if (useCommentInfo) {
          reportSubmitter
              .dispatchReport(context, reportType, statisticCallback, input, selectedOptions,
                  new ItemIdInfo(groupId, itemId, aggrType, commentId), article);
        } else {
          ItemIdInfo idInfo;
          // A user report carries the user id in the item-id slot with group id 0 and aggregation
          // type 0, e.g. userId 42 gives `ItemIdInfo(0, 42, 0)`.
          if (reportType == 2) {
            //user
            long j = 0L;
            idInfo = new ItemIdInfo(j, userId, 0);
          } else {
            idInfo = new ItemIdInfo(groupId, itemId, aggrType, commentId);
          }
          reportSubmitter
              .dispatchReport(context, reportType, statisticCallback, input, selectedOptions,
                  idInfo, article);
        }
      }
    }
    // Runs after the dispatch branch whether or not a report was sent, adding the selected reason
    // types as a JSON array string, e.g. "[3,14]".
    if (resultListener != null) {
      JSONArray optionArray = new JSONArray();
      for (ReportItem option : adapter.getSelectedItems()) {
        optionArray.put(option.type);
      }
      Intent intent1 = this.intent;
      intent1.putExtra("report_selected_options", optionArray.toString());
      intent1.putExtra("report_input_text", input);
      resultListener.handleIntent(intent1);
    }
  }

  @Override
  public final void onMessage(Message msg) {
    // Results that arrive after the activity is gone are ignored, which leaves `submitting` and
    // the progress dialog as they were.
    if (isActivityAlive()) {
      int description;
      // Clearing the flag first lets a later submit proceed whichever result code arrived.
      submitting = false;
      description = msg.what;
      // Codes 1034 and 1038 show the same icon and string, 1035 a different pair; any other code
      // shows no toast but still closes the dialog below.
      switch (description) {
        case 1034: {
          Intent intent;
          ToastUtils.showDrawable(
              IconDrawableBuilder.fromResourceWithSize(this.context, R.style.j0, -1, -1),
              R.string.b0n, Toast.LENGTH_SHORT);
          intent = new Intent();
          intent.putExtra("group_id", groupId);
          intent.putExtra("item_id", itemId);
          intent.putExtra("comment_id", commentId);
          break;
        }
        case 1035: {
          ToastUtils.showDrawable(
              IconDrawableBuilder.fromResourceWithSize(this.context, R.style.iz, -1, -1),
              R.string.b0l, Toast.LENGTH_SHORT);
          break;
        }
        case 1038: {
          ToastUtils.showDrawable(
              IconDrawableBuilder.fromResourceWithSize(this.context, R.style.j0, -1, -1),
              R.string.b0n, Toast.LENGTH_SHORT);
          break;
        }
      }
      // The progress dialog is closed before the slide-out so it does not remain over the activity
      // once this dialog is dismissed.
      if (progressDialog != null && isActivityAlive()) {
        ProgressDialog dialog = this.progressDialog.get();
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
      }
      dismissWithAnimation();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The inflated view is reused if it already exists, so a second `onCreate` keeps the same view
    // that `animateSlide` animates.
    if (contentView == null) {
      contentView = LayoutInflater.from(this.context).inflate(R.layout.sa, null);
    }
    setContentView(contentView);
    Intent intent = this.intent;
    int arg5;
    // With no intent or context the dialog closes right away; the window setup at the end still
    // runs.
    if (intent != null && this.context != null) {
      hintText = this.context.getString(R.string.a1y);
      arg5 = 0;
      // Missing extras fall back to 0 or null, and the checks below use those defaults to reject
      // an incomplete request.
      reportType = intent.getIntExtra("report_type", arg5);
      groupId = intent.getLongExtra("group_id", 0);
      itemId = intent.getLongExtra("item_id", 0);
      aggrType = intent.getIntExtra("aggr_type", arg5);
      commentId = intent.getLongExtra("comment_id", 0);
      replyToCommentId = intent.getLongExtra("reply_to_comment_id", 0);
      detailSource = intent.getStringExtra("detail_source");
      mediaId = intent.getLongExtra("media_id", 0);
      imprId = intent.getStringExtra("impr_id");
      userId = intent.getLongExtra("user_id", 0);
      // `arg5` is reused: here it holds the list style, and later the report type for the switch.
      arg5 = intent.getIntExtra("list_style", 0);
      // Built from the intent ids and reused by every stat event and by the reporter dispatch.
      article = new Article(groupId, itemId, aggrType);
      article.mMediaId = mediaId;
      article.mImprId = imprId;
      article.mListStyle = arg5;
      // Each report type needs its own positive id: 0 needs group id, 1 needs comment id, 2 needs
      // user id; type 5 is not checked. For example, type 1 without "comment_id" defaults to 0 and
      // closes the dialog.
      if (((reportType == 0) && (groupId <= 0L)) || (reportType == 1 && commentId <= 0L)
          || (reportType == 2 && userId <= 0L)) {
        dismissWithAnimation();
      } else {
        List<ReportItem> options;
        arg5 = reportType;
        // Each option of type 14 is shown as item type 2, every other one as type 5
        switch (arg5) {
          // Type 5 reads its reasons from `ReportReasonList` directly, while the other types go
          // through the manager's `reasonSource`.
          case 5: {
            options = this.options;
            ReportDataManager manager = this.reportOptions;
            // Clearing first keeps the list from growing with duplicate copies each time a dialog
            // is created.
            manager.itemList.clear();
            List<ReportItem> reasons = ReportReasonList.getReasons();
            for (int index = 0; index < reasons.size(); index++) {
              // Fresh copies are made so the unselected state starts false without changing the
              // shared source reasons.
              ReportItem item = new ReportItem();
              if (reasons.get(index).type == 14) {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 2;
              } else {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 5;
              }
              manager.itemList.add(item);
            }
            options.addAll(manager.itemList);
            break;
          }
          case 1: {
            options = this.options;
            ReportDataManager manager = this.reportOptions;
            manager.commentList.clear();
            List<ReportItem> reasons = manager.reasonSource.getCommentReasons();
            for (int index = 0; index < reasons.size(); index++) {
              ReportItem item = new ReportItem();
              if (reasons.get(index).type == 14) {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 2;
              } else {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 5;
              }
              manager.commentList.add(item);
            }
            options.addAll(manager.commentList);
            break;
          }
          case 2: {
            options = this.options;
            ReportDataManager manager = this.reportOptions;
            manager.userList.clear();
            List<ReportItem> reasons = manager.reasonSource.getUserReasons();
            for (int index = 0; index < reasons.size(); index++) {
              ReportItem item = new ReportItem();
              if (reasons.get(index).type == 14) {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 2;
              } else {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 5;
              }
              manager.userList.add(item);
            }
            options.addAll(manager.userList);
            break;
          }
          case 0: {
            options = this.options;
            ReportDataManager manager = this.reportOptions;
            manager.articleList.clear();
            List<ReportItem> reasons = manager.reasonSource.getArticleReasons();
            for (int index = 0; index < reasons.size(); index++) {
              ReportItem item = new ReportItem();
              if (reasons.get(index).type == 14) {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 2;
              } else {
                item.content = reasons.get(index).content;
                item.type = reasons.get(index).type;
                item.isSelect = Boolean.FALSE;
                item.mItemType = 5;
              }
              manager.articleList.add(item);
            }
            options.addAll(manager.articleList);
            break;
          }
        }
        // Views are looked up only on the valid path; an invalid request never touches them.
        recyclerView = findViewById(R.id.recycler_list);
        titleText = findViewById(R.id.title);
        titleBar = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.back);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets the application context, so it does not hold the activity.
        adapter = new DislikeAdapter.Builder<ReportItem>(
            this.context.getApplicationContext())
            .addItems(this.options)
            .build();
        // Selection, toggle and click callbacks from the list come back to the
        // `DislikeAdapter.Listener` methods below.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        titleText.setText(R.string.b0m);
        // The back button slides the sheet out and dismisses it without sending anything.
        backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            dismissWithAnimation();
            if (resultListener != null) {
              IntentHandler i = resultListener;
            }
          }
        });
        // `showActionBar` defaults to false, so the title bar stays hidden unless the caller sets
        // the field before `onCreate` runs.
        if (!showActionBar) {
          titleBar.setVisibility(View.GONE);
        } else {
          titleBar.setVisibility(View.VISIBLE);
        }
      }
    } else {
      dismissWithAnimation();
    }
    // Applies even when the dialog is being dismissed for a bad intent: full width, wrapped
    // height, pinned to the bottom, with the soft keyboard hidden.
    setCanceledOnTouchOutside(true);
    Window localWindow = this.getWindow();
    if (localWindow != null) {
      localWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localWindow.setGravity(Gravity.BOTTOM);
      localWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
  }

  @Override
  public final void onSubmit(String input) {
    // Called when the input dialog submits: the typed text and current selections must not both be
    // empty, otherwise nothing happens.
    List<ReportItem> selected = adapter.getSelectedItems();
    if (hasContent(input, selected)) {
      // Stored before submit so `submitReport` and a later reopen see the same text.
      inputText = input;
      ReportDialogManager tracker = this.tracker;
      Article article = this.article;
      int reportType = this.reportType;
      long commentId = this.commentId;
      long replyToCommentId = this.replyToCommentId;
      AppEvents.LogPbEvent localLogPbEvent = buildEventParams();
      EventParams params = this.statsParams;
      // Without an article no events are staged, but the report is still submitted below.
      if (article != null) {
        List<Integer> typeIds = ReportDataManager.toTypeIds(selected);
        String reasonStr;
        // Reason type ids are joined with commas, e.g. [3, 14] becomes "3,14"; an empty or null
        // result is sent as "None".
        if (typeIds != null && typeIds.size() > 0) {
          reasonStr = TextUtils.join(",", typeIds);
        } else {
          reasonStr = "None";
        }
        StatisticEventUtils.RtReport rtReport;
        AppEvents.ArticleHideBaseEvent localArticleHideBaseEvent;
        // Each report type stages one event for the tracker and one report event derived from it.
        // Types 0, 1 and 2 are handled here; other types stage nothing.
        if (reportType == 0) {
          AppEvents.ArticleReportReasonSubmitEvent articleEvent = new AppEvents.ArticleReportReasonSubmitEvent();
          localArticleHideBaseEvent = articleEvent;
          articleEvent.combineEvent(ArticleKtKt.toArticleParams(article));
          articleEvent.setMViewSection("Floating Window");
          articleEvent.setMOtherReasons(reasonStr);
          articleEvent.setMReportType("article");
          articleEvent.combineEvent(localLogPbEvent);
          EventParamsBuilder.putItemIdInfo(params, article);
          rtReport = articleEvent.toReportEvent(params);
          tracker.pendingEvent = localArticleHideBaseEvent;
          tracker.pendingAd = rtReport;
        } else if (reportType == 1) {
          AppEvents.CommentReportReasonSubmitEvent commentEvent =
              new AppEvents.CommentReportReasonSubmitEvent(replyToCommentId > 0L ? 1 : 0);
          localArticleHideBaseEvent = commentEvent;
          commentEvent.combineEvent(ArticleKtKt.toArticleParams(article));
          commentEvent.setMViewSection("Floating Window");
          commentEvent.setMOtherReasons(reasonStr);
          commentEvent.setMReportType("comment");
          commentEvent.setCommentId(String.valueOf(commentId));
          commentEvent.combineEvent(localLogPbEvent);
          EventParamsBuilder.putItemIdInfo(params, article);
          rtReport = commentEvent.toReportEvent(params);
          // `comment_position` falls back to an empty string when the params lack
          // "comment_view_position".
          Map<String, Object> localMap = new ArrayMap<>(2);
          localMap.put("comment_id", commentId);
          localMap.put("to_comment_id", replyToCommentId);
          localMap.put("comment_position", params.getString("comment_view_position", ""));
          rtReport.combineMapV3(localMap);
          tracker.pendingEvent = localArticleHideBaseEvent;
          tracker.pendingAd = rtReport;
        } else if (reportType == 2) {
          AppEvents.ArticleReportReasonSubmitEvent userEvent = new AppEvents.ArticleReportReasonSubmitEvent();
          userEvent.setMViewSection("Floating Window");
          userEvent.setMOtherReasons(reasonStr);
          userEvent.setMReportType("user");
          userEvent.setMMediaId(String.valueOf(params.getString("media_id", "")));
          userEvent.setMUserId(String.valueOf(params.getString("user_id", "")));
          userEvent.combineEvent(localLogPbEvent);
          StatisticEventUtils.RtMediaReport mediaReport = new StatisticEventUtils.RtMediaReport();
          rtReport = mediaReport;
          mediaReport.combineMapV3(EventParamsBuilder.buildReportParams(params, null));
          mediaReport.mMediaId = String.valueOf(params.getString("media_id", ""));
          mediaReport.mUserId = String.valueOf(params.getString("user_id", ""));
          mediaReport.mArticleReportReason = userEvent.getMOtherReasons();
          // The submit path is tagged "detail" here; `onItemDislike` uses "list" for the same user
          // report.
          mediaReport.mSubmitType = "detail";
          mediaReport.mReportType = "user";
          mediaReport.mOriginEvent = userEvent;
          localArticleHideBaseEvent = userEvent;
          tracker.pendingEvent = localArticleHideBaseEvent;
          tracker.pendingAd = rtReport;
        }
      }
      // Sends the saved text, which matches `input` since it was assigned above.
      submitReport(inputText);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Posting defers the work until the view is laid out, so `getHeight` gives the measured height.
   * If the height is still 0, 2000 px is used so the sheet still starts or ends off screen. For
   * example, a 600 px sheet slides in with translationY going from 600 to 0, and out from 0 to
   * 600.
   */
  private void animateSlide(final long duration, final boolean in) {
    // A request made while a slide runs is dropped, not queued, so an open or dismiss during a
    // slide skips its animation.
    if (contentView != null && !animating) {
      contentView.post(new Runnable() {
        @Override
        public final void run() {
          int height = contentView.getHeight();
          if (height == 0) {
            height = 2000;
          }
          if (in) {
            animator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                new PropertyValuesHolder[] { PropertyValuesHolder
                    .ofFloat("translationY", new float[] { height, 0.0F }) });
          } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                new PropertyValuesHolder[] { PropertyValuesHolder
                    .ofFloat("translationY", new float[] { 0.0F, height }) });
          }
          animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator paramAnimationStart) {
              animating = true;
            }

            @Override
            public final void onAnimationCancel(Animator paramAnimationCancel) {
              // Cancel and end leave the same state: the flag is cleared and visibility matches
              // the slide direction, so a cut-short slide still leaves the sheet shown or hidden.
              animating = false;
              if (in) {
                contentView.setVisibility(View.VISIBLE);
              } else {
                contentView.setVisibility(View.INVISIBLE);
              }
            }

            @Override
            public final void onAnimationEnd(Animator paramAnimationEnd) {
              animating = false;
              if (in) {
                contentView.setVisibility(View.VISIBLE);
              } else {
                contentView.setVisibility(View.INVISIBLE);
              }
            }

            @Override
            public final void onAnimationRepeat(Animator paramAnimationRepeat) {
            }
          });
          animator.setDuration(duration);
          animator.start();
        }
      });
    }
  }

  /**
   * True when there is typed text or at least one selected reason, e.g. empty text with two
   * reasons selected counts as content.
   */
  private boolean hasContent(String paramString, List<ReportItem> paramList) {
    boolean bool = (!TextUtils.isEmpty(paramString)) || (paramList != null && paramList.size() > 0);
    return bool;
  }

  /**
   * Logs a reason-select event with the running action count when `paramBoolean` is true, else an
   * undo event, both with article and detail statistics merged in.
   */
  private void reportAction(boolean paramBoolean, int paramInt) {
    AppEvents.ArticleHideBaseEvent localArticleHideBaseEvent;
    if (paramBoolean) {
      localArticleHideBaseEvent = new AppEvents.ArticleHideReasonSelectEvent();
      ((AppEvents.ArticleHideReasonSelectEvent) localArticleHideBaseEvent).setMActionTimes(String.valueOf(paramInt));
    } else {
      localArticleHideBaseEvent = new AppEvents.ArticleHideReasonUndoEvent();
      ((AppEvents.ArticleHideReasonUndoEvent) localArticleHideBaseEvent).setMActionTimes(String.valueOf(paramInt));
    }
    localArticleHideBaseEvent.setMViewSection("Floating Window");
    localArticleHideBaseEvent.combineEvent(ArticleKtKt.toArticleParams(article));
    localArticleHideBaseEvent.combineEvent(buildEventParams());
    EventReporter.report(context, localArticleHideBaseEvent);
  }

  @Override
  public final void onItemClick(SelectableItem paramItem, int paramInt) {
    // The input dialog is created once and reused, so later taps keep the same instance and its
    // hint and length limit.
    if (inputDialog == null && context != null) {
      inputDialog = new ReportInputDialog((Activity) context, this, hintText, maxLength);
    }
    if (inputDialog != null) {
      String str;
      if (StringUtils.isEmpty(inputText)) {
        str = "";
      } else {
        str = inputText;
      }
      // If the edit field already exists, the saved text goes into it with the cursor at the end;
      // otherwise it is stored as the initial text for when the view is built.
      if (!TextUtils.isEmpty(str) && inputDialog.inputEdit != null) {
        inputDialog.inputEdit.setText(str);
        inputDialog.inputEdit.setSelection(str.length());
      } else {
        inputDialog.initialText = str;
      }
      inputDialog.imeVisible = false;
      inputDialog.show();
      // The report sheet slides away while text is entered; `onCancel` slides it back, and a
      // result from `onMessage` closes it.
      animateSlide(animDuration, false);
    }
  }

  @Override
  public final void onItemDislike(SelectableItem paramItem, int paramInt) {
    // Confirm from the list: needs typed text or a selection. Unlike `onSubmit`, it also flushes
    // the tracker's statistics after submitting.
    List<ReportItem> selectedOptions = adapter.getSelectedItems();
    if (hasContent(inputText, selectedOptions)) {
      ReportDialogManager tracker = ReportDialogManager.getInstance();
      Article article = this.article;
      // A new params object built from the dialog's params plus this class name; it feeds every
      // event built below.
      EventParams eventParams = new EventParams(this.statsParams, ReportDialog.class.getName());
      int reportType = this.reportType;
      long commentId = this.commentId;
      long replyToCommentId = this.replyToCommentId;
      AppEvents.LogPbEvent localLogPbEvent = buildEventParams();
      if (article != null) {
        List<Integer> typeIds = ReportDataManager.toTypeIds(selectedOptions);
        String reasonStr;
        if (typeIds != null && typeIds.size() > 0) {
          reasonStr = TextUtils.join(",", typeIds);
        } else {
          reasonStr = "None";
        }
        AppEvents.ArticleHideBaseEvent localArticleHideBaseEvent;
        StatisticEventUtils.RtReport rtReport;
        Map<String, Object> localMap2;
        switch (reportType) {
          case 1:
            long repliedComment = replyToCommentId;
            localArticleHideBaseEvent =
                new AppEvents.CommentReportSubmitEvent(repliedComment > 0 ? 1 : 0);
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent)
                .combineEvent(ArticleKtKt.toArticleParams(article));
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).setMViewSection("Floating Window");
            //评论举报理由
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).setMReportReasons(reasonStr);
            //记录评论id
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).setMCommentId(String.valueOf(commentId));
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).setMImpr_id(article.mImprId);
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).setMReportType("comment");
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent)
                .combineEvent(localLogPbEvent);
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent)
                .combineEvent(tracker.statEvent);
            rtReport = ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent)
                .toReportEvent(eventParams);
            // Two maps are built: the event gets position and, for replies, the reply-to id; the
            // report event also gets the comment id.
            Map<String, Object> localMap1 = new ArrayMap<>(2);
            localMap1.put("comment_position",
                eventParams.getString("comment_view_position", ""));
            localMap2 = new ArrayMap<>(3);
            localMap2.put("comment_position",
                eventParams.getString("comment_view_position", ""));
            localMap2.put("comment_id", Long.valueOf(commentId));
            if (replyToCommentId > 0L) {
              localMap2.put("to_comment_id", Long.valueOf(replyToCommentId));
              localMap1.put("to_comment_id", Long.valueOf(replyToCommentId));
            }
            ((AppEvents.CommentReportSubmitEvent) localArticleHideBaseEvent).combineMap(localMap1);
            rtReport.combineMapV3(localMap2);
            break;
          case 2:
            localArticleHideBaseEvent = new AppEvents.ArticleReportSubmitEvent();
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMViewSection("Floating Window");
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMReportReasons(reasonStr);
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMReportType("user");
            String mediaId = "";
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMMediaId(String.valueOf(eventParams.getString("media_id", mediaId)));
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMUserId(String.valueOf(eventParams.getString("user_id", mediaId)));
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent)
                .combineEvent(localLogPbEvent);
            StatisticEventUtils.RtMediaReport mediaReport = new StatisticEventUtils.RtMediaReport();
            rtReport = mediaReport;
            mediaReport.combineMapV3(
                EventParamsBuilder.buildReportParams(eventParams, null));
            mediaReport.mMediaId = String.valueOf(eventParams.getString("media_id", mediaId));
            mediaReport.mUserId = String.valueOf(eventParams.getString("user_id", mediaId));
            mediaReport.mArticleReportReason =
                ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).getMReportReasons();
            mediaReport.mSubmitType = "list";
            mediaReport.mReportType = "user";
            mediaReport.mOriginEvent = localArticleHideBaseEvent;
            break;
          // Types 0 and 5 share the article event; the tracker's `detailSource` JSON is merged in
          // only when it is not empty.
          case 0:
          case 5:
            localArticleHideBaseEvent = new AppEvents.ArticleReportSubmitEvent();
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).combineEvent(ArticleKtKt.toArticleParams(article));
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMViewSection("Floating Window");
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMReportReasons(reasonStr);
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMImpr_id(article.mImprId);
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).setMReportType("article");
            ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).combineEvent(localLogPbEvent);
            if (!TextUtils.isEmpty(tracker.detailSource)) {
              ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent).combineJsonObject(tracker.detailSource);
            }
            rtReport = ((AppEvents.ArticleReportSubmitEvent) localArticleHideBaseEvent)
                .toReportEvent(eventParams);
            break;
          // Unknown report types still submit and flush but stage no new events, so whatever the
          // tracker already holds is flushed.
          default:
            submitReport(this.inputText);
            tracker.flushStatistics(this.context);
            return;
        }
        tracker.pendingAd = rtReport;
        tracker.pendingEvent = localArticleHideBaseEvent;
      }
      submitReport(this.inputText);
      tracker.flushStatistics(this.context);
    } else {
      // No text and no selection: a toast is shown, vertically offset by half the gap between
      // screen height and sheet height, and nothing is sent.
      ToastUtils.showOnMainThread(0, null,
          R.string.b0m, null, Toast.LENGTH_SHORT, Gravity.CENTER, 0,
          (ScreenUtils.getScreenHeight(this.context) - this.contentView.getHeight()) / 2);
    }
  }

  @Override
  public final void onItemToggle(SelectableItem paramItem, int paramInt, int actionTimes) {
    // Passes the adapter's running action count to the select event.
    reportAction(true, actionTimes);
  }

  @Override
  public final void onItemUntoggle(SelectableItem paramItem, int paramInt, int actionTimes) {
    // Undo events are logged with an action count of 0, whatever count the adapter passes.
    reportAction(false, 0);
  }
}
