/*
 * Extends SelectableItem with public category and tag strings.
 */
package com.ss.android.application.app.stat;

import com.ss.android.framework.statistic.event.SelectableItem;

/**
 * 用于上报日志事件
 */
public final class StatEvent extends SelectableItem {
    public String category;
    public String tag;
}
