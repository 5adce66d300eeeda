/*
 * Empty interface implemented by HomeBannerGuideDao_Impl; it declares no queries.
 */
package com.ss.android.buzz.ug.homebanner;

public interface HomeBannerGuideDao {
}
