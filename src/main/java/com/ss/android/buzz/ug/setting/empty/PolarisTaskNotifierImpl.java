/*
 * Final implementation of PolarisTaskNotifier that adds no members.
 */
package com.ss.android.buzz.ug.setting.empty;

public final class PolarisTaskNotifierImpl implements PolarisTaskNotifier {
}
