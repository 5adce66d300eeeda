/*
 * Empty final implementation of ComponentHandle, with no state or behavior.
 */
package com.bytedance.i18n.component.handle;

public final class ComponentHandleImpl implements ComponentHandle {
}
