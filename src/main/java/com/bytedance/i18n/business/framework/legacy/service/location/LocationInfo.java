package com.bytedance.i18n.business.framework.legacy.service.location;

import android.location.Address;
import android.location.Location;

/**
 * User location data interface
 * with Android's {@link Location} and {@link Address} data models
 */
public interface LocationInfo {

  Location getLocation();

  Address getAddress();

  /**
   * Interface fields are implicitly public static final, so every implementer shares this single
   * instance.
   */
  LocationConstants constants = LocationConstants.instance;

  final class LocationConstants {

    public static final LocationConstants instance = new LocationConstants();
  }
}
