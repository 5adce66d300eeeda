package com.ss.android.application.article.buzzad;

/** The client-side parameters of an ad page's report; the ad SDK serves no ads, so none are set. */
public final class AdClientParams {
    public static AdClientParams create() {
        return new AdClientParams();
    }
}
