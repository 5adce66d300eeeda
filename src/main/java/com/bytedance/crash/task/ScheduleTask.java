/*
 * Base for runnables that repost themselves on a Handler, with a fixed start delay of 0 and a
 * repeat interval of 15000 ms.
 */
package com.bytedance.crash.task;

import android.os.Handler;

public abstract class ScheduleTask implements Runnable {
    public final long initialDelay;
    public final long interval;
    public Handler handler;

    public ScheduleTask(Handler handler, long initialDelay, long interval) {
        this.handler = handler;
        // The passed delays are ignored; fixed values are used.
        this.initialDelay = 0;
        this.interval = 15000;
    }

    /**
     * A zero or negative delay posts at once, which is the path an initialDelay of 0 takes.
     */
    public final void schedule(long delay) {
        if (delay > 0) {
            this.handler.postDelayed(this, delay);
        } else {
            this.handler.post(this);
        }
    }
}
