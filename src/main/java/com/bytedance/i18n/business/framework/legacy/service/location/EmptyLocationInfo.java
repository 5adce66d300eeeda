/*
 * Placeholder LocationInfo that builds new objects on every call: a bare Location, an Address for
 * a fixed locale, and an empty JSONObject.
 */
package com.bytedance.i18n.business.framework.legacy.service.location;

import android.location.Address;
import android.location.Location;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Empty implementation of {@link LocationInfo}
 */
public final class EmptyLocationInfo implements LocationInfo {

  public final Location getLocation() {

    // The Location has no fix data set, so its fields keep their default values.
    return new Location("");
  }

  public final Address getAddress() {

    return new Address(new Locale("in", "in"));
  }

  public final JSONObject toJson() {

    return new JSONObject();
  }
}
