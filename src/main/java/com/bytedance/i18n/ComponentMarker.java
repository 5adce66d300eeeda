/*
 * Empty marker interface with no methods, implemented by ComponentTag.
 */
package com.bytedance.i18n;

public interface ComponentMarker {
}
