package com.bytedance.i18n.android.tools.buzzapm.base;

/**
 * Base Apm.
 */
public interface BuzzApmBase {
}
