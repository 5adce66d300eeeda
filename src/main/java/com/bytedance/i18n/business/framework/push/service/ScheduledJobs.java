package com.bytedance.i18n.business.framework.push.service;

/** Schedules the app's periodic background jobs. */
public interface ScheduledJobs {
    void scheduleJobs();
}
