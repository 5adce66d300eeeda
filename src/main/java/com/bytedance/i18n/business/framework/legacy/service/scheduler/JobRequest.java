package com.bytedance.i18n.business.framework.legacy.service.scheduler;

/**
 * An app update the user is told of: its id, when it was last notified and whether it was, and
 * the dialog's texts (forced updates offer no negative button).
 */
public final class JobRequest {
    public String updateId;
    public long lastNotifyTime;
    public boolean notified;
    public boolean forced;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;

    public void copyFrom(JobRequest other) {
        updateId = other.updateId;
        lastNotifyTime = other.lastNotifyTime;
        notified = other.notified;
        forced = other.forced;
        title = other.title;
        message = other.message;
        positiveText = other.positiveText;
        negativeText = other.negativeText;
    }
}
