/*
 * Builds the list of dislike options shown for an article and turns a user's picks into
 * article-hide statistics events. buildOptions copies each configured reason from AppController's
 * stats model, fills its texts from the current article and may append report and block entries;
 * view holders then toggle isSelect on these copies. reportDislikeReasons encodes several picks
 * and keeps the built events in the event and v3Event fields, while reportDislike encodes one pick
 * and sends both events at once. DislikeDialogHelper clears the stored events each time it opens a
 * new dialog.
 */
package com.ss.android.application.article.dislike;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleKtKt;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.framework.statistic.DetailActionRegistry;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.framework.statistic.event2.EventParamsBuilder;

import java.util.ArrayList;
import java.util.List;

public final class DislikeDataManager {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards;
     * DislikeDialogHelper reaches the same object through it.
     */
    public static DislikeDataManager sInstance;
    public AppController appCore;
    /**
     * Rebuilt in place by each buildOptions call; it holds fresh copies, so toggling isSelect on
     * them leaves the stats model's own entries unchanged.
     */
    public List<DislikeReasons.DislikeOption> options;

    /**
     * Last events built by reportDislikeReasons, in base and V3 form;
     * DislikeDialogHelper.onArticleAction resets both to null when a new dialog opens.
     */
    public BaseEvent event;
    public BaseEvent v3Event;

    /**
     * Written by DislikeDialogHelper.setViewType.
     */
    public int viewtype;

    public static DislikeDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DislikeDataManager();
        }
        return sInstance;
    }

    public DislikeDataManager() {
        appCore = AppController.getInstance();
        options = new ArrayList<>();
    }

    /**
     * Clearing first means a null article or a missing stats model leaves the list empty rather
     * than holding the previous article's options. Example: three configured reasons,
     * needshowreport true with a report option present and needshowshield false give four options,
     * three with mItemType 4 and the report entry last with mItemType 2.
     */
    public final void buildOptions(boolean needshowreport, boolean needshowshield, Article article) {
        options.clear();
        DislikeReasons statsModel = appCore.getStatsModel();
        if (article == null || statsModel == null) {
           return;
        }

        List<DislikeReasons.DislikeOption> tempList = new ArrayList<DislikeReasons.DislikeOption>(statsModel.dislike_options);

        for (int i = 0; i < tempList.size(); i++) {
            DislikeReasons.DislikeOption model = new DislikeReasons.DislikeOption();
            // Titles go through replaceTokens, so their placeholders take the texts
            // DislikeDialogHelper stored for the current article.
            model.title = (DislikeDialogHelper.replaceTokens(tempList.get(i).title));
            model.type = tempList.get(i).type;
            model.target = tempList.get(i).target;

            // Type 1 takes its subtitle from the article: the author name when non-empty,
            // otherwise the source; every other type keeps the configured subtitle.
            if (model.type == 1) {
                if (!TextUtils.isEmpty(article.mAuthorName)) {
                    model.sub_title = article.mAuthorName;
                } else {
                    model.sub_title = article.mSource;
                }
            } else {
                model.sub_title = tempList.get(i).sub_title;
            }
            model.isSelect = false;
            // The 4 here and the 2 used for the report and block entries match the
            // DislikeViewHolderFactory cases for DislikeSubtitleViewHolder and
            // DislikeOptionViewHolder.
            model.mItemType = 4;
            options.add(model);
        }

        if (needshowreport && appCore.getStatsModel().report != null) {
            DislikeReasons.DislikeOption model = new DislikeReasons.DislikeOption();
            model.title = (appCore.getStatsModel().report.title);
            model.type = (appCore.getStatsModel().report.type);
            model.sub_title = (appCore.getStatsModel().report.sub_title);
            model.isSelect = false;
            model.mItemType = 2;
            options.add(model);
        }

        // The block entry needs the flag, a configured block option and a non-null block word list
        // on the article; the report entry above needs only the flag and a configured report
        // option.
        if (needshowshield && appCore.getStatsModel().block != null && article.mBlockWordsList != null) {
            DislikeReasons.DislikeOption model = new DislikeReasons.DislikeOption();
            model.title = (appCore.getStatsModel().block.title);
            model.type = (appCore.getStatsModel().block.type);
            model.sub_title = (appCore.getStatsModel().block.sub_title);
            model.isSelect = false;
            model.mItemType = 2;
            options.add(model);
        }
    }

    /**
     * Encodes several selected reasons but sends nothing: the finished events are stored in event
     * and v3Event for later use.
     */
    public final void reportDislikeReasons(Article article,
                                           BaseEvent2 reportBasicParams,
                                           List<SelectableItem> selected,
                                           EventParams sourceParams) {
        if (article == null) {
            return;
        }
        AppEvents.ArticleHideEvent event = new AppEvents.ArticleHideEvent();
        event.combineEvent(ArticleKtKt.toArticleParams(article));

        // An empty or missing dislike_position falls back to the buzzCardMore13 section name.
        String from = sourceParams.getString("dislike_position", "");
        event.setMViewSection(TextUtils.isEmpty(from) ? DetailActionRegistry.DetailActions.buzzCardMore13.getParaName() : sourceParams.getString("dislike_position"));

        List<Integer> types = null;
        if (selected != null && selected.size() > 0) {
            types = new ArrayList<>();
            // Only DislikeOption picks contribute a type; other SelectableItem kinds such as
            // ReportItem are skipped.
            for (SelectableItem option : selected) {
                if (option instanceof DislikeReasons.DislikeOption) {
                    types.add(((DislikeReasons.DislikeOption) option).type);
                }
            }
        }

        // No picks, or picks without any DislikeOption among them, are recorded as None; otherwise
        // the types are joined with commas, so picks of types 1 and 3 give 1,3.
        if (types == null || types.size() <= 0) {
            event.setMArticleDislikeReasons("None");
        } else {
            event.setMArticleDislikeReasons(TextUtils.join(",", types));
        }
        // Item id info is put into sourceParams before toV3 is given those same params.
        EventParamsBuilder.putItemIdInfo(sourceParams, article);
        event.combineEvent(reportBasicParams);
        this.event = event;
        this.v3Event = event.toV3(sourceParams);
    }

    /**
     * Single-pick variant: a null pick is recorded as 0, a DislikeOption as its type, and any
     * other item kind leaves the reason unset. Unlike reportDislikeReasons, both events are
     * reported right away and nothing is stored.
     */
    public final void reportDislike(Article article,
                                    BaseEvent2 reportBasicParams,
                                    SelectableItem type,
                                    EventParams sourceParams,
                                    Context context) {
        if (article == null) {
            return;
        }
        AppEvents.ArticleHideEvent event = new AppEvents.ArticleHideEvent();
        event.combineEvent(ArticleKtKt.toArticleParams(article));

        String s = sourceParams.getString("dislike_position", "");
        event.setMViewSection(TextUtils.isEmpty(s) ? DetailActionRegistry.DetailActions.buzzCardMore13.getParaName() : s);
        if (type == null) {
            event.setMArticleDislikeReasons("0");
        } else if (type instanceof DislikeReasons.DislikeOption) {
            event.setMArticleDislikeReasons("" + ((DislikeReasons.DislikeOption) type).type);
        }
        EventParamsBuilder.putItemIdInfo(sourceParams, article);
        event.combineEvent(reportBasicParams);
        EventReporter.report(context, event);
        EventReporter.report(context, event.toV3(sourceParams));
    }
}
