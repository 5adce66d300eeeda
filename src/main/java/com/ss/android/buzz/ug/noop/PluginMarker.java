/*
 * Empty marker interface; DefaultPluginMarker implements it without members.
 */
package com.ss.android.buzz.ug.noop;

public interface PluginMarker {

}
