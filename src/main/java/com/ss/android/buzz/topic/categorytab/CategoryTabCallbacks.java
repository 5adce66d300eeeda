/*
 * Declares two listener contracts for the category tab: one notified to hide or show on refresh,
 * and one that receives hot-word data either as a list or as a single V2 object.
 */
package com.ss.android.buzz.topic.categorytab;

import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2;

import java.util.List;

public abstract interface CategoryTabCallbacks
{
  public abstract interface RefreshCallback
  {
    public abstract void onHide();

    public abstract void onShow();
  }

  public abstract interface HotWordsCallback
  {
    public abstract void onHotWordsListLoaded(List<BuzzHotWordsData> hotWords);

    public abstract void onHotWordsLoaded(BuzzHotWordsDataV2 hotWordsData);
  }
}
