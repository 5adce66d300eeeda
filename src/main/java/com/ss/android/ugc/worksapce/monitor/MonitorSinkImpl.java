/*
 * Implements MonitorSink with an empty body, since it declares nothing.
 */
package com.ss.android.ugc.worksapce.monitor;

public final class MonitorSinkImpl implements MonitorSink {

}
