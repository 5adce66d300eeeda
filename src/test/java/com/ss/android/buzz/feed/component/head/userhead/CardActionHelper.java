/*
 * Implements ActionHelper for the card tests by recording each action sheet and share request
 * instead of showing it. The four show and share methods each append the object they were handed
 * and its page position to the public shown list, which tests read after a click. updateSpipeItem
 * forwards to the onItemShow of the handler made by the first ItemFactory in ServiceRegistry.
 * Nothing in this class clears the list, so one instance collects every request made through it.
 */
package com.ss.android.buzz.feed.component.head.userhead;

import android.app.Activity;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.services.ItemFactory;
import com.ss.android.buzz.ActionSwitch;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BuzzMarker;
import com.ss.android.buzz.profile.data.BuzzProfile;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.ActionHelper;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.buzz.share.config.BuzzShareBase;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.share.Sharable;
import com.ss.android.share.ShareImageData;
import java.util.ArrayList;
import java.util.List;

/**
 * The card tests' action helper (the app's is the share part's ArticleShareManager): it records
 * the action sheets shown, and hands item actions to the registry's ItemFactory listener, as
 * ArticleShareManager does.
 */
public final class CardActionHelper implements ActionHelper {
  /**
   * Each entry is a two-element array: index 0 holds the article, marker, sharable or profile
   * passed in, and index 1 the PagePosition. Tests compare both with assertSame, so entries keep
   * the callers' own objects.
   */
  public final List<Object[]> shown = new ArrayList<>();

  @Override
  public void showActions(Activity activity, BuzzArticle article, ShareImageData image,
      PagePosition position, EventParams helper, boolean useWaterMark) {
    shown.add(new Object[] {article, position});
  }

  @Override
  public void showArticleAtPosition(Activity activity, BuzzMarker article, ShareImageData image,
      int position, PagePosition pagePosition, EventParams eventParams, boolean isReportAction) {
    shown.add(new Object[] {article, pagePosition});
  }

  @Override
  public void share(Activity activity, Sharable sharable, long mainGroupId, long item,
      boolean isRepSend, PagePosition position, ActionSwitch actionSwitch, EventParams params,
      boolean hasWaterMark, BuzzShareBase shareBase) {
    shown.add(new Object[] {sharable, position});
  }

  @Override
  public void showProfileShare(Activity activity, BuzzProfile profile, String source,
      PagePosition position, EventParams eventParams) {
    shown.add(new Object[] {profile, position});
  }

  @Override
  public void setBackgroundTime(long bg) {}

  @Override
  public void updateSpipeItem(int action, ItemIdInfo item) {
    // Makes an item handler from the first registered ItemFactory with the application instance
    // and reports the action to it. The item must be a SpipeItem at run time, or the cast throws
    // ClassCastException.
    ServiceRegistry.getFirst(ItemFactory.class).create(BaseApplication.getInstance())
        .onItemShow(action, (SpipeItem) item);
  }
}
