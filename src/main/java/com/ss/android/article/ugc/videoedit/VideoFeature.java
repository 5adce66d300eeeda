package com.ss.android.article.ugc.videoedit;

/**
 * A video edit feature of the UGC module, registered in ServiceRegistry.
 */
public interface VideoFeature {
}
