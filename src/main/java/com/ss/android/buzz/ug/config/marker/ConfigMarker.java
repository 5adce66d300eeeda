/*
 * Empty marker interface; DefaultConfigMarker implements it without members.
 */
package com.ss.android.buzz.ug.config.marker;

public interface ConfigMarker {

}
