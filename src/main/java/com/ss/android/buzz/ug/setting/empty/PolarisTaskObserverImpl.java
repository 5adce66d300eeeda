/*
 * Final implementation of PolarisTaskObserver that adds no members.
 */
package com.ss.android.buzz.ug.setting.empty;

public final class PolarisTaskObserverImpl implements PolarisTaskObserver {
}
