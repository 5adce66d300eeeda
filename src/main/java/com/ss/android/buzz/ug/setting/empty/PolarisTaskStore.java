/*
 * Empty interface with no methods, implemented by PolarisTaskStoreImpl.
 */
package com.ss.android.buzz.ug.setting.empty;

public interface PolarisTaskStore {
}
