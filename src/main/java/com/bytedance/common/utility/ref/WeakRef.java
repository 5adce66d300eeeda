/*
 * Wraps a referent weakly, but equality and hash follow the referent, so two wrappers of equal
 * objects match as keys in hash collections.
 */
package com.bytedance.common.utility.ref;

import java.lang.ref.WeakReference;

/** A weak reference that equals another wrapper of the same referent. */
public class WeakRef<T> extends WeakReference<T> {
    public WeakRef(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeakRef)) {
            return false;
        }
        Object mine = get();
        // Once the referent is cleared, a wrapper equals only itself and its hash becomes 0.
        return mine != null && mine.equals(((WeakRef<?>) o).get());
    }

    @Override
    public int hashCode() {
        Object mine = get();
        return mine == null ? 0 : mine.hashCode();
    }
}
