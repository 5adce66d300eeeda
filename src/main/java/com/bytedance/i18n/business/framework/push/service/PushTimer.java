/*
 * Declares a timer that can start at once, start after a delay, or be cancelled.
 */
package com.bytedance.i18n.business.framework.push.service;

public interface PushTimer {
    void start();

    void startDelayed(long delay);

    void cancel();
}
