/*
 * Declares an empty interface with no methods, so any class can implement it without adding
 * members.
 */
package com.bytedance.i18n.business.framework.legacy.service.bridge;

public interface Bridge {
}
