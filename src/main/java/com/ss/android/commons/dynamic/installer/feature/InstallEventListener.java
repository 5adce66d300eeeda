/*
 * Declares no methods, so implementing it adds no required behaviour.
 */
package com.ss.android.commons.dynamic.installer.feature;

public interface InstallEventListener {
}
