/*
 * Empty interface with no methods, implemented by ComponentHandleImpl.
 */
package com.bytedance.i18n.component.handle;

public interface ComponentHandle {
}
