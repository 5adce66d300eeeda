/*
 * Declares a click statistic with no members beyond BaseStatistic's.
 */
package com.ss.android.framework.statistic;

public final class ClickEvent extends BaseStatistic {

}
