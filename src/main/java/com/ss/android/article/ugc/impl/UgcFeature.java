package com.ss.android.article.ugc.impl;

/**
 * The UGC module's configuration feature, registered in ServiceRegistry.
 */
public interface UgcFeature {
}
