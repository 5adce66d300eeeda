package com.bytedance.i18n.business.preload;

/**
 * Wraps one int code, fixed at construction because the field is final.
 */
public class UgcCodeHolder {

  public final int code;

  public UgcCodeHolder(int code) {
    this.code = code;
  }
}
