/*
 * Low-priority background task that reloads one item's article and reports it. run gets the shared
 * article cache, fetches a fresh detail model for the item through the service router, saves the
 * article into the cache, and posts it to the handler as message what 21. A missing cache, a
 * thrown error or a null result ends the run without sending any message.
 */
package com.ss.android.application.app.core.dispatch;

import android.content.Context;
import android.os.Handler;

import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.ss.android.application.app.core.ArticleCache;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.detail.DetailInfo;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.network.api.AbsApiThread;

public final class GroupRefreshThread extends AbsApiThread {
    public final Context context;
    public final Handler handler;
    public final SpipeItem item;

    public GroupRefreshThread(Context context, Handler handler, SpipeItem item) {
        super("RefreshGroupThread", Priority.LOW);
        this.context = context;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void run() {
        ArticleCache cache = ArticleCache.getInstance(this.context);
        // Without a cache nothing is fetched, so the handler never hears about this item.
        if (cache != null) {
            Article article = fetchArticle(cache, this.item);
            if (article != null) {
                cache.saveArticle(article);
                // The receiver gets the same Article that was just saved, as msg.obj under what
                // 21.
                this.handler.sendMessage(this.handler.obtainMessage(21, article));
            }
        }
    }

    public final Article fetchArticle(ArticleCache articleCache, SpipeItem spipeItem) {
        DetailInfo info = null;
        try {
            // Anything thrown by the router is swallowed and leaves info null, so the method
            // returns null.
            info = TopbuzzServiceProxy.INSTANCE.getRouter().buildDetailModel(null, articleCache, "", spipeItem.mAggrType, true, spipeItem.mItemId, false, spipeItem.mGroupId, false);
        } catch (Throwable th) {
        }
        if (info != null) {
            return info.article;
        }
        return null;
    }
}
