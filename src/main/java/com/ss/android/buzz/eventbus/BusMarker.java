/*
 * An empty type with no state; only its type identity can be used.
 */
package com.ss.android.buzz.eventbus;

public final class BusMarker{
}
