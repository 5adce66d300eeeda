/*
 * Sets up the default greenrobot EventBus with the subscriber indexes registered in the service
 * registry. install only queues registerSubscribers on a network thread. The method then adds
 * every SubscriberInfoIndex from the registry to one builder and installs it as the default bus. A
 * flag guarded by the instance lock lets this happen at most once per instance.
 */
package com.ss.android.framework.eventbus.init;

import com.bytedance.i18n.business.framework.legacy.service.imageloader.EventBusInstaller;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ExceptionReporter;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public final class EventBusRegistrar implements EventBusInstaller {
    /**
     * Volatile so a value written under the lock can also be read without it.
     */
    public volatile boolean registered;

    @Override
    public void install() {
        NetworkThreads.execute(new Runnable() {
            @Override
            public final void run() {
                EventBusRegistrar.this.registerSubscribers();
            }
        });
    }

    // Builds the EventBus once with every subscriber index found in the service registry.
    public synchronized void registerSubscribers() {
        if (this.registered) {
            return;
        }
        // The flag is set before the build, so a failure below is not retried on a later call.
        this.registered = true;
        try {
            Sequence sequence = SequencesKt.asSequence(ServiceRegistry.iterator(SubscriberInfoIndex.class));
            EventBusBuilder builder = EventBus.builder();
            Iterator it = sequence.iterator();
            while (it.hasNext()) {
                // addIndex returns the builder, and the loop keeps the returned reference for the
                // next index.
                builder = builder.addIndex((SubscriberInfoIndex) it.next());
            }
            // greenrobot throws if a default bus already exists, and that exception lands in the
            // catch below.
            builder.installDefaultEventBus();
        } catch (Throwable th) {
            try {
                // A failure while reporting is swallowed too, so nothing escapes the background
                // task.
                ExceptionReporter.report(th);
            } catch (Throwable unused) {
            }
        }
    }
}
