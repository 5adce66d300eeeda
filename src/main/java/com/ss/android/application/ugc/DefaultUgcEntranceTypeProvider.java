/*
 * Supplies the UGC entrance type, ignoring the trending-tab flag and always returning NORMAL.
 */
package com.ss.android.application.ugc;

/**
 * default UgcEntranceTypeProvider implement
 */
public final class DefaultUgcEntranceTypeProvider implements UgcEntranceTypeProvider {

    @Override
    public final BuzzUgcEntranceType getEntranceType(boolean inTrendingTab) {
        return BuzzUgcEntranceType.NORMAL;
    }
}
