/*
 * An event with no fields; only its type carries meaning to a receiver.
 */
package com.ss.android.buzz.event;

public final class EmptyEvent{}
