/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.ss.android.framework.statistic;

public abstract class BaseStatistic {
}
