package com.ss.android.application.app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Startup tasks run in parallel; the latch is counted down once per finished task, and done is
 * set once a waiter has seen the latch open.
 */
public final class LatchTaskQueue {
    public final List<Runnable> pending = new ArrayList<>();
    public CountDownLatch latch = new CountDownLatch(0);
    public volatile boolean done;
}
