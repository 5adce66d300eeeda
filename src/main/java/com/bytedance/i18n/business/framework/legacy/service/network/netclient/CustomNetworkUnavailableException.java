package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import java.io.IOException;

/** Thrown before a request is sent when the device has no network connection. */
public class CustomNetworkUnavailableException extends IOException {
  public CustomNetworkUnavailableException(String message) {
    super(message);
  }
}
