/*
 * Empty interface with no methods, implemented by PolarisRewardCallbackImpl.
 */
package com.ss.android.buzz.ug.setting.reward;

public interface PolarisRewardCallback {

}
