package com.ss.android.application.article.ad.model.ad;

/** What draws an ad's creative; AdFactory makes one per ad (an AdModel). */
public interface AdRenderer {
}
