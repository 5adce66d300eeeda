/*
 * Supplies the current UgcLocationInfo and starts a POI list fetch for a country, a state and an
 * enterFrom string, returning a coroutine Deferred to await.
 */
package com.ss.android.buzz.location.ugc;

import com.ss.android.buzz.location.ugc.result.PoiListResponse;

import kotlinx.coroutines.Deferred;

public interface UgcLocationSource {

  UgcLocationInfo getLocationState();

  Deferred<PoiListResponse> fetchUgcLocation(
      String country,
      UgcLocationInfo state,
      String enterFrom
  );

}
