/*
 * Timer task for one polling round: it bumps the owner's runCount and, once that exceeds count,
 * cancels the timer; otherwise it passes each request to handleResult in list order.
 */
package com.bytedance.ies.polling;

import java.util.TimerTask;

final class PollingTimerTask<T> extends TimerTask {
    private final HttpPollConfig config;
    private final PollingTask pollingTask;
    PollingTimerTask(PollingTask pollingTask, HttpPollConfig config) {
        this.pollingTask = pollingTask;
        this.config = config;
    }

    @Override
    public final void run() {
        pollingTask.runCount++;
        // With a count of 3, rounds 1 to 3 run and the fourth firing cancels without calling
        // handleResult.
        if (pollingTask.runCount > config.count) {
            pollingTask.timer.cancel();
            return;
        }
        for (int i = 0; i < config.requests.size(); i++) {
            pollingTask.handleResult(config.requests.get(i));
        }
    }
}
