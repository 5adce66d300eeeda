/*
 * An AdInfo built from a null argument, with adId and placementType then set to empty strings.
 */
package com.ss.android.application.article.ad.model.data;

import com.ss.android.application.article.ad.model.data.AdInfo;

public final class EmptyAdInfo extends AdInfo {
    public EmptyAdInfo() {
        super(null);
        this.adId = "";
        this.placementType = "";
    }
}
