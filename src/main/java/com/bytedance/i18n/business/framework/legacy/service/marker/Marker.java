package com.bytedance.i18n.business.framework.legacy.service.marker;

/**
 * Marker interface.
 */
public interface Marker {

}
