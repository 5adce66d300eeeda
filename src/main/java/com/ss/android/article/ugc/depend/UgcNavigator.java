package com.ss.android.article.ugc.depend;

/**
 * Host side that opens pages for the UGC (posting) module; UgcDependencies.getHandler returns it.
 * No caller in the build needs any of its members yet.
 */
public interface UgcNavigator {
}
