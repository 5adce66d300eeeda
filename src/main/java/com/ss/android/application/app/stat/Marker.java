/*
 * Empty marker interface with one empty implementation nested inside it.
 */
package com.ss.android.application.app.stat;

public interface Marker {

    final class MarkerImpl implements Marker {}
}
