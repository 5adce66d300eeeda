/*
 * Queues JSON payloads and sends each one as the "parameter" query value of the URL most recently
 * passed to onMessage. The sending happens on a background TaskRunnable. onStateChanged starts or
 * stops the loop. onPayload queues only while running, and the loop ends as soon as it sees an
 * empty URL.
 */
package com.ss.android.framework.statistic;

import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.tracking.ReportListener;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.utils.app.UrlBuilder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class EventSender implements ReportListener, Runnable {
    public boolean running;
    public TaskRunnable senderThread;
    public String url;
    public BlockingQueue<JSONObject> eventQueue = new LinkedBlockingQueue<>();
    private volatile Thread workerThread;

    @Override
    public final boolean isEnabled() {
        return this.running;
    }

    @Override
    public final synchronized void onStateChanged(boolean enabled) {
        // Repeated calls with the same value change nothing, so a second enable does not start a
        // second loop.
        if (this.running != enabled) {
            this.running = enabled;
            if (this.running) {
                this.senderThread = new TaskRunnable(this, "EventSender", false);
                this.senderThread.submit();
            } else {
                // Disabling clears the field and interrupts a loop that waits on the queue.
                this.senderThread = null;
                if (this.workerThread != null) {
                    this.workerThread.interrupt();
                }
            }
        }
    }

    @Override
    public final void run() {
        // The loop records its own thread so that a later disable can interrupt a blocked take.
        // clearWorker clears it only if it is still this thread, which keeps a newer loop's record
        // intact.
        this.workerThread = Thread.currentThread();
        while (true) {
            try {
                if (Thread.interrupted() || !this.running || TextUtils.isEmpty(this.url)) {
                    break;
                }
                // take blocks until a payload arrives. An interrupt from onStateChanged makes it
                // throw, and the outer catch then ends the loop.
                JSONObject payload = this.eventQueue.take();
                if (payload != null) {
                    UrlBuilder builder = new UrlBuilder(this.url);
                    builder.addParam("parameter", payload.toString());
                    try {
                        // A failure in fetch or in parsing the response drops only this payload,
                        // and the loop continues with the next one.
                        JSONObject response = new JSONObject(ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(builder.build()));
                        "success".equals(response.opt("data"));
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex2) {
                break;
            }
        }
        clearWorker();
    }

    private synchronized void clearWorker() {
        if (this.workerThread == Thread.currentThread()) {
            this.workerThread = null;
        }
    }

    @Override
    public final void onMessage(String message) {
        this.url = message;
    }

    @Override
    public final void onPayload(JSONObject payload) {
        // Payloads that arrive while the sender is disabled are dropped, not kept for later.
        if (payload != null && this.running) {
            this.eventQueue.add(payload);
        }
    }
}
