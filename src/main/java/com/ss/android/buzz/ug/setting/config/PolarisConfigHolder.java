/*
 * Empty final class that declares no fields or methods.
 */
package com.ss.android.buzz.ug.setting.config;

public final class PolarisConfigHolder {
}
