/*
 * Chooses a UGC entrance type from whether the caller is in the trending tab.
 */
package com.ss.android.application.ugc;

public interface UgcEntranceTypeProvider {
    BuzzUgcEntranceType getEntranceType(boolean inTrendingTab);
}
