/*
 * Abstract V3Event subtype that declares no members of its own.
 */
package com.ss.android.framework.statistic.event;

public abstract class AbstractEventParams extends V3Event {
}
