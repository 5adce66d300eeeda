/*
 * An event tagged package_found that always carries an ad flag of 1, plus the fields of the given
 * apps object.
 */
package com.ss.android.article.pagenewark.boot.main;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

import org.json.JSONObject;

public final class PackageFoundEvent extends V3Event {
  @SerializedName("_ad_flag")
  public final int mAdFlag;

  public PackageFoundEvent(JSONObject appsObj) {
    mAdFlag = 1;
    // With a null object, the event carries only the flag.
    if (appsObj != null) {
      combineJsonObjectV3(appsObj);
    }
  }

  @Override
  public final String getTagName() {
    return "package_found";
  }
}
