/*
 * Empty marker contract for a statistics service.
 */
package com.bytedance.i18n.business.service.statistics;

public interface StatisticsService { }
