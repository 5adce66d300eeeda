package com.alvabex.touchtileimageview.drawable;

import java.util.concurrent.LinkedBlockingQueue;

/** A blocking queue that holds each element once: adding one it already holds does nothing. */
public final class SetBlockingQueue<E> extends LinkedBlockingQueue<E> {
    @Override
    public synchronized boolean offer(E e) {
        return contains(e) || super.offer(e);
    }

    @Override
    public synchronized void put(E e) throws InterruptedException {
        if (!contains(e)) {
            super.put(e);
        }
    }
}
