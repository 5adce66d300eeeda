/*
 * ItemDiffCallback over StatusEditItemBase items that always starts its superclass from an empty
 * list.
 */
package com.ss.android.buzz.ug.status.view.adapter;

import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase;
import com.ss.android.utils.ui.ItemDiffCallback;

public final class StatusListAdapter extends ItemDiffCallback<StatusEditItemBase> {
    public StatusListAdapter() {
        super(java.util.Collections.emptyList());
    }
}
