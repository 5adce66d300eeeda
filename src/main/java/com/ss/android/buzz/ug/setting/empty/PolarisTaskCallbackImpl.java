/*
 * Final implementation of PolarisTaskCallback that adds no behavior.
 */
package com.ss.android.buzz.ug.setting.empty;

public final class PolarisTaskCallbackImpl implements PolarisTaskCallback {

}
