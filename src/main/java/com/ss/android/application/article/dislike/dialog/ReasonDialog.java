/*
 * Horizontal picker for ad dislike-and-report reasons. The constructor's list becomes the dialog's
 * items, and mode 1 shows a single button that only slides the dialog away. A tapped reason is
 * routed to the callback by its id.
 */
package com.ss.android.application.article.dislike.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;
import com.ss.android.application.article.dislike.ui.BaseDislikeDialog;
import com.ss.android.detailaction.WrapHeightLinearLayoutManager;
import com.ss.android.uilib.blur.ScreenUtils;

import java.util.List;

public final class ReasonDialog extends BaseDislikeDialog<AdDislikeAndReportReason> {

    public List<AdDislikeAndReportReason> reasons;

    public ReasonDialog(Activity context, List<AdDislikeAndReportReason> reasons) {
        super(context);
        this.reasons = reasons;
    }

    @Override
    public List<AdDislikeAndReportReason> getSelectedItems() {
        return reasons;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new WrapHeightLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        dismissAnimated();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ao;
    }

    @Override
    public void configureList(RecyclerView recyclerView) {
        super.configureList(recyclerView);
        recyclerView.setPadding((int) ScreenUtils.dpToPx(7), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    @Override
    public void onItemClick(AdDislikeAndReportReason item, int pos) {
        // Id -1 submits the item with no list, -2 calls onItemSelected with null, and any other id
        // just closes the dialog; with no callback set, the tap does nothing at all.
        if (callback != null) {
            if (item.getMId() == -1) {
                callback.onItemsSubmitted(item, null);
            } else if (item.getMId() == -2) {
                callback.onItemSelected(null);
            }
            dismiss();
        }
    }

    @Override
    public int getMode() {
        return 1;
    }
}
