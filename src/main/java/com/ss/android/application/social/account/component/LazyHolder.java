/*
 * Generic lazy holder for account components. Subclasses supply findExisting and create, and get
 * combines them, caching the created instance in cached.
 */
package com.ss.android.application.social.account.component;

public abstract class LazyHolder<T extends AccountComponent> {
    public T cached;

    public abstract T create();

    public abstract T findExisting();

    // Prefers an existing instance, otherwise creates and caches one.
    public final T get() {
        T v = findExisting();
        if (v == null) {
            // create is called only while cached is null, so a non-null result is reused; a found
            // instance is returned without touching cached.
            if (this.cached == null) {
                this.cached = create();
            }
            v = this.cached;
        }
        return v;
    }
}
