package com.bytedance.i18n.business.preload;

/**
 * Wraps one int priority, fixed at construction because the field is final.
 */
public class UgcCodeHolder {

  public final int priority;

  public UgcCodeHolder(int priority) {
    this.priority = priority;
  }
}
