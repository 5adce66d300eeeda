/*
 * Alternate StatisticsService implementation with no members.
 */
package com.bytedance.i18n.business.service.statistics.empty;

import com.bytedance.i18n.business.service.statistics.StatisticsService;

public final class FallbackStatisticsService implements StatisticsService { }
