/*
 * Generic interface over type E that declares no methods.
 */
package com.bytedance.i18n.business.framework.legacy.service.download;

public interface Callback2<E> {
}
