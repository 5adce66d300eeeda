package com.bytedance.i18n.business.framework.legacy.service.applog;

/** Marks an activity whose pause/resume the app log does not track. */
public interface TrackingExclusion {
}
