/*
 * Implements MonitorEvents with an empty body, since it declares nothing.
 */
package com.ss.android.ugc.worksapce.monitor;

public final class MonitorEventsImpl implements MonitorEvents {

}
