/*
 * Empty interface with no methods, implemented by PolarisTaskObserverImpl.
 */
package com.ss.android.buzz.ug.setting.empty;

public interface PolarisTaskObserver {
}
