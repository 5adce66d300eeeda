/*
 * Shows network-related dialogs for one page and handles the completion message. start and
 * schedule each dismiss the tracked dialog first. With no connection they then show a no-network
 * dialog; otherwise they show a new dialog kept in dialogRef. stop dismisses and shows a toast.
 * CancelAndNotifyTask sends message 0 to messageHandler, which lands in onMessage and fires the
 * success toast and callback. Every UI step first checks pageState.isPageViewCreated, so nothing
 * is shown or dismissed once the page view is gone.
 */
package com.ss.android.buzz.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.scheduler.JobRequest;
import com.bytedance.i18n.business.framework.legacy.service.scheduler.JobScheduler2;
import com.ss.android.application.app.core.AppController;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.handler.WeakMessageHandler.MessageListener;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.base.page.PageStateQuery;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.app.AppUtils;

import java.lang.ref.WeakReference;

public final class NetworkDialogPresenter implements JobScheduler2, MessageListener {
    public final Context context;
    /**
     * Latest dialog from start or schedule, held weakly so the presenter does not keep a closed
     * dialog alive.
     */
    public WeakReference<AlertDialog> dialogRef = null;
    /**
     * Messages sent here reach onMessage, the MessageListener method this presenter implements.
     */
    public final WeakMessageHandler messageHandler = new WeakMessageHandler(this);
    /**
     * Read only by onMessage, which dismisses its dialog while it is still reachable.
     */
    public WeakReference<AlertDialog> pendingDialogRef = null;
    public final AppController appController;
    public final PageStateQuery pageState;
    /**
     * May be null; onMessage checks it before calling.
     */
    public final SuccessCallback callback;

    public interface SuccessCallback {
        void onSuccess();
    }

    public NetworkDialogPresenter(Context context, PageStateQuery pageStateQuery, SuccessCallback successCallback) {
        this.context = context;
        this.appController = AppController.getInstance();
        this.pageState = pageStateQuery;
        this.callback = successCallback;
    }

    @Override // com.ss.android.framework.handler.WeakMessageHandler.MessageListener
    public final void onMessage(Message message) {
        AlertDialog dialog;
        if (this.pageState.isPageViewCreated()) {
            WeakReference<AlertDialog> weakReference = this.pendingDialogRef;
            if (weakReference != null) {
                dialog = weakReference.get();
            } else {
                dialog = null;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Only what 0 counts as success; any other value only dismisses the dialog.
            if (message.what == 0) {
                ToastUtils.showTextRes(R.string.b0k, Toast.LENGTH_SHORT);
                SuccessCallback successCallback = this.callback;
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        }
    }

    private void showNetworkError() {
        if (this.pageState.isPageViewCreated()) {
            // Not stored in dialogRef, so a later dismissDialog leaves this dialog open.
            new AlertDialog.Builder(this.context).setTitle(R.string.azd).setMessage(R.string.al0).setPositiveButton(R.string.yx, null).show();
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.scheduler.JobScheduler2
    public final void start() {
        if (this.pageState.isPageViewCreated()) {
            // Dismissing first keeps at most one tracked dialog on screen.
            dismissDialog();
            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                showNetworkError();
            } else if (this.pageState.isPageViewCreated()) {
                // The positive button has no listener, so tapping it simply closes the dialog.
                this.dialogRef = new WeakReference<>(new AlertDialog.Builder(this.context).setTitle(R.string.azd).setMessage(R.string.am0).setPositiveButton(R.string.yx, null).show());
            }
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.scheduler.JobScheduler2
    public final void stop() {
        if (this.pageState.isPageViewCreated()) {
            dismissDialog();
            ToastUtils.showTextRes(R.string.al0, Toast.LENGTH_SHORT);
        }
    }

    @Override // com.bytedance.i18n.business.framework.legacy.service.scheduler.JobScheduler2
    public final void schedule(JobRequest jobRequest) {
        if (this.pageState.isPageViewCreated()) {
            dismissDialog();
            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                showNetworkError();
            } else if (this.pageState.isPageViewCreated()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage(jobRequest.message);
                builder.setTitle(jobRequest.title);
                builder.setPositiveButton(jobRequest.positiveText, null);
                // With forced true, the dialog has only the positive button, and neither back nor
                // an outside tap can close it. With forced false, the negative button is added and
                // the dialog stays cancelable.
                if (!jobRequest.forced) {
                    builder.setNegativeButton(jobRequest.negativeText, null);
                } else {
                    builder.setCancelable(false);
                }
                AlertDialog dialog = builder.create();
                // The positive listener is attached after show, because getButton(BUTTON_POSITIVE)
                // is null before then. Replacing the click handler also stops
                // the default auto-dismiss, so a forced dialog stays open after opening settings.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                            public void onClick(View view) {
                                AppUtils.openSettings(NetworkDialogPresenter.this.context);
                                // A non-forced dialog closes after opening settings; a forced one
                                // stays up.
                                if (!jobRequest.forced && NetworkDialogPresenter.this.pageState.isPageViewCreated()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
                dialog.show();
                // Saved after show so the next start, schedule or stop can dismiss it.
                this.dialogRef = new WeakReference<>(dialog);
            }
        }
    }

    private void dismissDialog() {
        if (this.pageState.isPageViewCreated()) {
            WeakReference<AlertDialog> weakReference = this.dialogRef;
            if (weakReference != null) {
                // get() returns null once the dialog has been collected; that value is passed on
                // as is.
                AppUtils.dismissSafely(weakReference.get());
            }
        }
    }
}
