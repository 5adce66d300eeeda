/*
 * Member-less implementation of ConfigMarker, adding no behavior at all.
 */
package com.ss.android.buzz.ug.config.marker;

public final class DefaultConfigMarker implements ConfigMarker {

}
