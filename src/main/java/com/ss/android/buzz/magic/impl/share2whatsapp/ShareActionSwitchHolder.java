/*
 * Translates BuzzShareAction constants into fixed ints from 1 to 13 through a table indexed by
 * ordinal. The static block fills the table once, when the class is first used. Callers read
 * table[action.ordinal()] and switch on the number, which stays the same even if the enum's
 * declaration order changes.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp;

import com.ss.android.application.article.share.refactor.BuzzShareAction;

public final class ShareActionSwitchHolder {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index. Constants not
     * assigned below keep the array default 0, which matches none of the numbers 1 to 13.
     */
    public static final int[] $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction = new int[BuzzShareAction.values().length];

    static {
        // Ordinals are distinct, so each line writes its own slot and the order of the lines does
        // not matter. For example, the slot at WHATSAPP.ordinal() ends up holding 2 and the slot
        // at EMAIL.ordinal() holds 8.
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP_STATUS.ordinal()] = 1;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP.ordinal()] = 2;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.INS.ordinal()] = 3;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.TWITTER.ordinal()] = 4;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.FACEBOOK_STORY.ordinal()] = 5;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.YOUTUBE.ordinal()] = 6;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP_CONTACT.ordinal()] = 7;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.EMAIL.ordinal()] = 8;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.FACEBOOK.ordinal()] = 9;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.FB_MESSAGER.ordinal()] = 10;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.MESSAGE.ordinal()] = 11;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.SYSTEM.ordinal()] = 12;
        $SwitchMap$com$ss$android$application$article$share$refactor$BuzzShareAction[BuzzShareAction.WHATSAPP_APK.ordinal()] = 13;
    }
}
