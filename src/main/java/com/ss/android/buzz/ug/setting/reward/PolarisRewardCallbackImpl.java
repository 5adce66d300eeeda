/*
 * Final implementation of PolarisRewardCallback that adds no members.
 */
package com.ss.android.buzz.ug.setting.reward;

public final class PolarisRewardCallbackImpl implements PolarisRewardCallback {

}
