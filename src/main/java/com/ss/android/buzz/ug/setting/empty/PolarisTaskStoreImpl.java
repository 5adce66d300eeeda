/*
 * Final implementation of PolarisTaskStore that adds no members.
 */
package com.ss.android.buzz.ug.setting.empty;

public final class PolarisTaskStoreImpl implements PolarisTaskStore {

}
