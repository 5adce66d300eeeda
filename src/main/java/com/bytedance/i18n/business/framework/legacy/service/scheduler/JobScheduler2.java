/*
 * Declares a scheduler that accepts job requests and can be started and stopped.
 */
package com.bytedance.i18n.business.framework.legacy.service.scheduler;

public interface JobScheduler2 {
    void schedule(JobRequest jobRequest);

    void start();

    void stop();
}
