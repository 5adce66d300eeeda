/*
 * Row of the HomeBannerGuideEntity table: id is the primary key, hasClicked is stored as an
 * integer, and toString prints every field as name->value.
 */
package com.ss.android.buzz.ug.homebanner;

public final class HomeBannerGuideEntity {
    public int id;

    public long lastShowTime;

    public int hasClicked;

    public int refreshInterval;

    @Override
    public final String toString() {
        return "id->" + id + ", " +
                "lastShowTime->" + lastShowTime + ", " +
                "hasClicked->" + hasClicked + ", " +
                "refreshInterval->" + refreshInterval;
    }
}
