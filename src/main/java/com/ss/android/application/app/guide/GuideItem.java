/*
 * Empty class; GuideScheduler uses it for its queue and current entry.
 */
package com.ss.android.application.app.guide;

public final class GuideItem {
}
