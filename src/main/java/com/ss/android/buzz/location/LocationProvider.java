/*
 * Builds location UI. createLocationDialog returns a Layer for a FragmentActivity, given a
 * RequestPosition and a LocationCallback, and createLocationView returns a LocationItemView from a
 * plain Context.
 */
package com.ss.android.buzz.location;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.helolayer.Layer;

public interface LocationProvider {
  Layer createLocationDialog(
      FragmentActivity activity,
      RequestPosition position,
      LocationCallback callback);
  LocationItemView createLocationView(Context context);
}
