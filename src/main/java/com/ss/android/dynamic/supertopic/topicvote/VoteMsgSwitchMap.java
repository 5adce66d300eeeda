/*
 * Lookup table from SuperTopicVoteViewModel.VoteMsg ordinals to switch case numbers. The array
 * length equals the number of VoteMsg constants, so indexing by any ordinal is in range.
 */
package com.ss.android.dynamic.supertopic.topicvote;

import com.ss.android.dynamic.supertopic.topicvote.viewmodel.SuperTopicVoteViewModel;

/**
 * Switch table for SuperTopicVoteViewModel.VoteMsg ordinals.
 */
public final class VoteMsgSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteMsg = new int[SuperTopicVoteViewModel.VoteMsg.values().length];

    static {
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteMsg[SuperTopicVoteViewModel.VoteMsg.LOADING.ordinal()] = 1;
        // LOADING gets 1 and NOBOARD gets 2; every other message keeps 0, the value Java gives new
        // int arrays.
        $SwitchMap$com$ss$android$dynamic$supertopic$topicvote$viewmodel$SuperTopicVoteViewModel$VoteMsg[SuperTopicVoteViewModel.VoteMsg.NOBOARD.ordinal()] = 2;
    }
}
