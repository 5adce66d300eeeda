/*
 * Holds two separate lookup tables over SuperTopicVoteViewModel.VoteLoadType ordinals, so two
 * different switches can each get their own numbering. Both arrays are sized from values(), so any
 * ordinal is a valid index in either one. Because each table numbers from 1, the same number means
 * different constants depending on the table: 1 is BOARD_LOAD in the first and MY_VOTE_LOAD in the
 * second.
 */
package com.ss.android.dynamic.supertopic.topicvote.viewmodel;

/**
 * Switch tables for SuperTopicVoteViewModel.VoteLoadType ordinals.
 */
public final class VoteLoadTypeSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType = new int[SuperTopicVoteViewModel.VoteLoadType.values().length];
    /**
     * Declared final without an initializer, so the static block below must assign it exactly once
     * before the class finishes loading.
     */
    public static final int[] $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType$;

    static {
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType[SuperTopicVoteViewModel.VoteLoadType.BOARD_LOAD.ordinal()] = 1;
        // In this table the two MY_VOTE constants keep 0, so a switch that reads it treats them as
        // unmatched.
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType[SuperTopicVoteViewModel.VoteLoadType.BOARD_LOAD_MORE.ordinal()] = 2;
        // This must be assigned before the two writes after it, or they would hit a null array.
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType$ = new int[SuperTopicVoteViewModel.VoteLoadType.values().length];
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType$[SuperTopicVoteViewModel.VoteLoadType.MY_VOTE_LOAD.ordinal()] = 1;
        // In the second table the board constants stay at 0, which mirrors the first table.
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteLoadType$[SuperTopicVoteViewModel.VoteLoadType.MY_VOTE_LOAD_MORE.ordinal()] = 2;
    }
}
