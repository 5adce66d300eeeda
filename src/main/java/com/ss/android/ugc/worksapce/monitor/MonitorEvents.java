/*
 * Declares an empty interface that has no members to implement.
 */
package com.ss.android.ugc.worksapce.monitor;

public interface MonitorEvents {

}
