/*
 * When executed as a ShareCallback, stores the ArticleApplication instance and a new empty
 * anonymous ShareTarget in ShareRegistry's static fields, replacing whatever they held before.
 */
package com.ss.android.application.social.impl2;

import com.ss.android.application.article.share.adapter.ShareCallback;
import com.ss.android.application.article.share.core.ShareRegistry;
import com.ss.android.application.article.share.core.ShareTarget;
import com.ss.android.article.pagenewark.ArticleApplication;

public final class ShareInitializer implements ShareCallback {
  @Override
  public final void execute() {
    ShareRegistry.application = ArticleApplication.getInstance();
    ShareRegistry.target = new ShareTarget() {};
  }
}
