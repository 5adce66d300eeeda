/*
 * Empty interface with no methods, implemented by PolarisTaskNotifierImpl.
 */
package com.ss.android.buzz.ug.setting.empty;

public interface PolarisTaskNotifier {
}
