/*
 * Implements ScheduledJobs with a scheduleJobs method that returns at once without scheduling
 * anything.
 */
package com.bytedance.i18n.business.framework.push.service;

public final class NoopJobScheduler implements ScheduledJobs {
    @Override // com.bytedance.i18n.business.framework.push.service.ScheduledJobs
    public final void scheduleJobs() {
    }
}
