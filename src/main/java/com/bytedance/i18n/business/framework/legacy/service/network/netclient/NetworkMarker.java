package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

/**
 * Marker interface.
 */
public interface NetworkMarker {

}
