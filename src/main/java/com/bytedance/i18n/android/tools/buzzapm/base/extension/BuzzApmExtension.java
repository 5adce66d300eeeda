/*
 * Empty interface with no methods that only tags implementing types.
 */
package com.bytedance.i18n.android.tools.buzzapm.base.extension;

public interface BuzzApmExtension {
}
