package com.bytedance.i18n.business.framework.legacy.service.network.http;

/**
 * This class contains the result of the network request
 */
public final class RequestResult {

  /**
   * Success status flag
   */
  public boolean success;

  public String message;

  public OkHttp3Client client;

  public boolean retried;

  public Exception exception;

  public RequestResult() {

    // Each result gets its own client, so client is non-null unless reassigned.
    client = new OkHttp3Client();
  }
}
