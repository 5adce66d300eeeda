/*
 * Callback interface that receives a Throwable through its single onException method.
 */
package com.ss.android.framework.imageloader.base;

public interface ExceptionListener {

    void onException(Throwable e);

}
