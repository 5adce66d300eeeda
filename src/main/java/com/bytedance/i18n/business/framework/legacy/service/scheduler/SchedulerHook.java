/*
 * Declares an empty interface that carries no methods for implementers to supply.
 */
package com.bytedance.i18n.business.framework.legacy.service.scheduler;

public interface SchedulerHook {
}
