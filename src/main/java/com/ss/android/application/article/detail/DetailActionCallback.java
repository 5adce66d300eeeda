/*
 * Marker interface that fixes BottomActionDialog.ItemActionListener to the same two type
 * parameters and adds no methods.
 */
package com.ss.android.application.article.detail;

import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.BottomActionDialog;

public interface DetailActionCallback<T extends ActionItem, P extends BottomActionDialog> extends BottomActionDialog.ItemActionListener<T, P> {
}
