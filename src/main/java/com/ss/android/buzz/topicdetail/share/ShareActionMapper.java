/*
 * Lookup table from share action ordinal to a small case number. Seven actions get the numbers one
 * through seven, and every other action keeps the default zero.
 */
package com.ss.android.buzz.topicdetail.share;

import com.ss.android.application.article.share.refactor.BuzzShareAction;

public final class ShareActionMapper {
  /**
   * Sized from the enum's current value count, so every ordinal is a valid index; a switch can
   * read a dense case number by indexing with an action's ordinal.
   */
  public static final int[] $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction = new int[BuzzShareAction.values().length];

  static {
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP.ordinal()] = 1;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP_STATUS.ordinal()] = 2;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.INS.ordinal()] = 3;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.TWITTER.ordinal()] = 4;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.FACEBOOK_STORY.ordinal()] = 5;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.YOUTUBE.ordinal()] = 6;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.EMAIL.ordinal()] = 7;
  }
}
