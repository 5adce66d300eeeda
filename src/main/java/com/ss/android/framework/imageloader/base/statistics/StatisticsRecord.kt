package com.ss.android.framework.imageloader.base.statistics

/** Base of the records handed to a StatisticsListener. */
abstract class StatisticsRecord
