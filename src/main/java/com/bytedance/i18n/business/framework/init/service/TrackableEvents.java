/*
 * Three callbacks: onStart with no argument, and onEvent and onEventEnd, which each take an
 * Object.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface TrackableEvents {

  void onStart();

  void onEventEnd(Object event);

  void onEvent(Object event);
}
