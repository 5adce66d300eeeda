/*
 * Member-less implementation of PluginMarker, adding no behavior at all.
 */
package com.ss.android.buzz.ug.noop;

public final class DefaultPluginMarker implements PluginMarker {

}
