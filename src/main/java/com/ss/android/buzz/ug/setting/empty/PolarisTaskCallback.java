/*
 * Empty interface with no methods, implemented by PolarisTaskCallbackImpl.
 */
package com.ss.android.buzz.ug.setting.empty;

public interface PolarisTaskCallback {

}
