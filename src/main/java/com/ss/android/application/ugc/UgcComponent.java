/*
 * Empty UGC component interface with an empty, final default implementation nested inside it.
 */
package com.ss.android.application.ugc;

public interface UgcComponent {
    /**
     * Default UGC component
     */
    final class DefaultUgcComponent implements UgcComponent {
    }
}
