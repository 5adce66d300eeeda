/*
 * Item diff callback for BaseCard items, adding nothing of its own.
 */
package com.ss.android.buzz.status.statusviewer.viewmodel;

import com.ss.android.buzz.status.statusviewer.card.BaseCard;
import com.ss.android.utils.ui.ItemDiffCallback;

public final class StatusViewerViewModel extends ItemDiffCallback<BaseCard> {

}
