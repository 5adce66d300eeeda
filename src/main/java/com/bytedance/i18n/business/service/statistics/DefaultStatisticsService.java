/*
 * Default StatisticsService implementation, which implements nothing because the interface has no
 * methods.
 */
package com.bytedance.i18n.business.service.statistics;

public final class DefaultStatisticsService implements StatisticsService { }
