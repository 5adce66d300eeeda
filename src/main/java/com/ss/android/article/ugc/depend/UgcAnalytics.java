package com.ss.android.article.ugc.depend;

/**
 * Host side that receives the UGC (posting) module's analytics; UgcDependencies.getPublisher
 * returns it. No caller in the build needs any of its members yet.
 */
public interface UgcAnalytics {
}
