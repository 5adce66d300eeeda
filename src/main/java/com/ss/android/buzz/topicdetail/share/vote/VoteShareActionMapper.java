/*
 * The same ordinal-to-case-number table as the topic share mapper, but only three actions are
 * mapped, to one, two and three; all other slots stay zero.
 */
package com.ss.android.buzz.topicdetail.share.vote;

import com.ss.android.application.article.share.refactor.BuzzShareAction;

public final class VoteShareActionMapper {
  public static final int[] $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction = new int[BuzzShareAction.values().length];

  static {
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP.ordinal()] = 1;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP_STATUS.ordinal()] = 2;
    $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.EMAIL.ordinal()] = 3;
  }
}
