/*
 * Empty final class whose sole role is implementing ComponentMarker.
 */
package com.bytedance.i18n;

public final class ComponentTag implements ComponentMarker {
}
