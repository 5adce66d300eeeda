/*
 * Cover model for a poll, holding the poll info, whether it is interactive, and a poll group id.
 */
package com.ss.android.buzz.feed.component.mediacover.model;

import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.PollInfo;

public final class PollCoverModel extends MediaCoverModel {

  public final PollInfo poll;
  public final boolean interactive;
  public final long pollGroupId;

  public PollCoverModel(long id, long groupId, PollInfo poll,
      BuzzArticle article, boolean interactive, long pollGroupId) {
    // The id argument becomes the base groupId and the groupId argument becomes itemId; the image
    // is always null.
    super(id, groupId, null, article);
    this.poll = poll;
    this.interactive = interactive;
    this.pollGroupId = pollGroupId;
  }
}
