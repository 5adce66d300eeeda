/*
 * Implements JobManager2 with every schedule, cancel and mark-finished method empty, so each call
 * returns at once with no job queued, cancelled or recorded. The class has no fields, so calls can
 * come in any order, and repeating a call has the same effect as making it once.
 */
package com.bytedance.i18n.business.framework.push.service;

public final class NoopPushJobScheduler implements JobManager2 {
    /**
     * Cancelling cannot fail here even when nothing was ever scheduled, and the same holds for
     * every cancel method below.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelCleanCacheJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelGcmJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelIdleCleanCacheJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelLocalPullTask() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelNotifyDelayShowJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void cancelRefreshTokenJob() {
    }

    /**
     * Marking a job finished changes nothing, because no job was ever started.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void markCleanCacheJobFinished() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void markIdleCleanCacheFinished() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleCleanCacheJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleGcmHeartBeatJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleIdleCleanCacheJob() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleJobs() {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleLocalPullTask() {
    }

    /**
     * The delay is ignored whatever its value, whether negative, zero or very large, so no
     * overflow or validation case arises.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleLocalPullTask(long delay) {
    }

    /**
     * The delay is never read, so a notification delay passed here has no effect.
     */
    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleNotifyDelayShowJob(long delay) {
    }

    @Override // com.bytedance.i18n.business.framework.push.service.JobManager2
    public final void scheduleRefreshTokenJob() {
    }
}
