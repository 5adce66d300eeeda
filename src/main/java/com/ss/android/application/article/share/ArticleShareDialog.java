/*
 * Bottom action dialog that shows prebuilt groups of share actions. The constructor stores the
 * groups, onCreate pushes them into the base dialog through setItems after the base setup has run,
 * and initViews lets an optional dialogListener wire up the cancel button.
 */
package com.ss.android.application.article.share;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.application.article.share.dialog.ShareDialogListener;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.detailaction.PagePosition;

import java.util.List;

public class ArticleShareDialog extends BottomActionDialog {
    public List<List<ActionItem>> actionGroups;
    public ShareDialogListener dialogListener;
    public PagePosition actionListener;

    public ArticleShareDialog(Activity activity, boolean highVersion, PagePosition actionListener,
                              ItemActionListener shareItemActionListener,
                              List<List<ActionItem>> actionGroups) {
        super(activity, highVersion, shareItemActionListener);
        this.actionListener = actionListener;
        this.actionGroups = actionGroups;
    }

    public final void applyActionGroups() {
        super.setItems(actionGroups);
    }

    @Override
    public void initViews() {
        super.initViews();
        // dialogListener is a public field with no setter here; it must be assigned before
        // initViews runs, or the cancel button is left unbound.
        if (dialogListener != null) {
            dialogListener.bindCancelButton(ArticleShareDialog.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyActionGroups();
    }
}
