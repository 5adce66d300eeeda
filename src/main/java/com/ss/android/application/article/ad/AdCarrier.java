/*
 * Ad that also exposes the AdData it carries.
 */
package com.ss.android.application.article.ad;

import com.bytedance.ad.symphony.ad.base.BaseAd;
import com.ss.android.application.article.ad.model.data.AdData;

public interface AdCarrier extends BaseAd {
  AdData getCarrier();
}
