/*
 * Opens the article dislike dialog and holds the per-article texts used in option titles.
 * onArticleAction stores three share texts in static fields, closes any dialog still showing,
 * opens a new one, logs a more-click event and resets DislikeDataManager's stored events.
 * replaceTokens reads those static fields, so titles are filled for an article only after
 * onArticleAction has run for it. The open dialog is tracked through a weak reference that
 * onDismiss drops when that dialog closes.
 */
package com.ss.android.application.article.dislike;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleKtKt;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.article.dislike.ui.ArticleDislikeDialog;
import com.ss.android.application.article.dislike.ui.DislikeCallback;
import com.ss.android.application.article.share.ArticleActionsHelper;
import com.ss.android.application.services.ArticleActionHandler;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.AppUtils;

import java.lang.ref.WeakReference;

public final class DislikeDialogHelper implements DialogInterface.OnDismissListener, ArticleActionHandler {
    /**
     * Filled in onArticleAction from the share texts: index 2 here, index 0 for sTitleText and
     * index 1 for sTitleSourceText.
     */
    public static String sSourceText;

    public static DislikeDialogHelper sInstance;

    /**
     * Weak, so this shared helper does not keep a closed dialog reachable; null while no dialog is
     * tracked.
     */
    public WeakReference<ArticleDislikeDialog> dialogRef;
    public DislikeDataManager dataManager;

    public static String sTitleText;
    public static String sTitleSourceText;

    public DislikeDialogHelper() {
        dataManager = DislikeDataManager.getInstance();
    }

    public static DislikeDialogHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DislikeDialogHelper();
        }
        return sInstance;
    }

    @Override
    public final void setViewType(int viewType) {
        // Only forwards the value to the shared DislikeDataManager.
        dataManager.viewtype = viewType;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Drops the reference once the tracked dialog closes, so the next action does not try to
        // dismiss it again.
        if (this.dialogRef != null && this.dialogRef.get() == dialog) {
            this.dialogRef.clear();
            this.dialogRef = null;
        }
    }

    // Replaces the #TS, #T and #S placeholders with the texts of the current article.
    public static String replaceTokens(String source) {
        // Null or empty input returns null. #TS is replaced before #T because #T is its prefix:
        // with #T first, a title like By #TS would become the title text followed by a stray S.
        if (!TextUtils.isEmpty(source)) {
            if (source.contains("#TS") || source.contains("#T") || source.contains("#S")) {
                source = source.replace("#TS", sTitleSourceText);
                source = source.replace("#T", sTitleText);
                source = source.replace("#S", sSourceText);
            }
            return source;
        }
        return null;
    }

    @Override
    public final void onArticleAction(Activity activity, Article article,
        DislikeCallback callback,
        StatisticsSource source,
        BaseEvent2 reportParams,
        EventParams sourceParams) {
        if (article == null || activity == null) {
            return;
        }

        // Expects at least three texts in the returned array.
        String[] texts = ArticleActionsHelper.Companion.getShareTexts(article, activity);
        int len = texts.length;
        sTitleText = texts[0];
        sTitleSourceText = texts[1];
        sSourceText = texts[2];
        // A previous dialog still on screen is dismissed before the new one opens, so the earlier
        // one does not stay open under it.
        if (dialogRef != null && dialogRef.get() != null) {
            ArticleDislikeDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                AppUtils.dismissSafely(dialog);
            }
        }
        ArticleDislikeDialog dialog = new ArticleDislikeDialog(activity, sourceParams, article, reportParams);
        dialog.callback = callback;
        dialog.setOnDismissListener(this);
        dialog.showAnimated();
        dialog.articleDetail = source;

        // Logs the more-click with log-pb data from the dialog and, when the dialog has an
        // article, that article's params.
        AppEvents.ArticleMoreClickEvent event = new AppEvents.ArticleMoreClickEvent();
        event.combineEvent(dialog.buildLogPbEvent());
        if (dialog.article != null) {
            event.combineEvent(ArticleKtKt.toArticleParams(dialog.article));
        }
        EventReporter.report(dialog.getContext(), event);
        dialogRef = new WeakReference<>(dialog);
        // Clears events left by an earlier dialog's reportDislikeReasons so they are not taken for
        // this dialog's picks.
        DislikeDataManager manager = DislikeDataManager.getInstance();
        manager.event = null;
        manager.v3Event = null;
    }
}
