/*
 * Cancels through the registered TaskController and pads the wait so the cancellation is never
 * instantaneous. It then sends message 0 through the presenter's messageHandler, which
 * NetworkDialogPresenter.onMessage turns into a success toast and callback.
 */
package com.ss.android.buzz.mine;

import com.bytedance.i18n.business.framework.legacy.service.task.TaskController;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.article.ugc.service.UgcService;
import com.ss.android.network.threadpool.TaskRunnable;

public final class CancelAndNotifyTask extends TaskRunnable {
    public final NetworkDialogPresenter presenter;

    public CancelAndNotifyTask(NetworkDialogPresenter networkDialogPresenter) {
        this.presenter = networkDialogPresenter;
    }

    @Override // com.ss.android.network.threadpool.TaskRunnable
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        ((TaskController) ServiceRegistry.getFirstOrNull(TaskController.class)).cancel();
        // Keep the progress visible for at least half a second
        if (System.currentTimeMillis() - currentTimeMillis < 500) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ServiceRegistry.getFirstOrNull(UgcService.class);
        // 0 is the what value that onMessage treats as success.
        this.presenter.messageHandler.sendEmptyMessage(0);
    }
}
