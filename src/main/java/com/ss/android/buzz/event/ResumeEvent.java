/*
 * An event with no fields; receivers react to its type alone.
 */
package com.ss.android.buzz.event;

public final class ResumeEvent {
}
