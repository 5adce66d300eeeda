/*
 * Lookup table that maps SuperTopicMyGroupsViewModel.LoadType ordinals to switch case numbers. The
 * array is sized from values(), so any ordinal is in range. For example, whichever constant has
 * ordinal FIRST_LOAD.ordinal() reads 1, and any constant not listed reads the default of 0.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewmodel;

/**
 * Switch table for SuperTopicMyGroupsViewModel.LoadType ordinals.
 */
public final class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$dynamic$supertopic$listgroup$mygroups$viewmodel$SuperTopicMyGroupsViewModel$LoadType = new int[SuperTopicMyGroupsViewModel.LoadType.values().length];

    static {
        $SwitchMap$com$ss$android$dynamic$supertopic$listgroup$mygroups$viewmodel$SuperTopicMyGroupsViewModel$LoadType[SuperTopicMyGroupsViewModel.LoadType.FIRST_LOAD.ordinal()] = 1;
        $SwitchMap$com$ss$android$dynamic$supertopic$listgroup$mygroups$viewmodel$SuperTopicMyGroupsViewModel$LoadType[SuperTopicMyGroupsViewModel.LoadType.REFRESH.ordinal()] = 2;
        // All three listed constants get distinct numbers 1 to 3, so no two of them share a case.
        $SwitchMap$com$ss$android$dynamic$supertopic$listgroup$mygroups$viewmodel$SuperTopicMyGroupsViewModel$LoadType[SuperTopicMyGroupsViewModel.LoadType.VIEW_MORE.ordinal()] = 3;
    }
}
