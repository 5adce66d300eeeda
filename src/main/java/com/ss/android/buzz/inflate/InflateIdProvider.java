/*
 * Supplies a list of boxed integer ids used for inflating.
 */
package com.ss.android.buzz.inflate;

import java.util.List;

public interface InflateIdProvider {
    List<Integer> getInflateIds();
}
