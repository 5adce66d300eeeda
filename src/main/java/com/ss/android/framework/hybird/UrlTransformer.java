/*
 * Contract for mapping one URL string to another.
 */
package com.ss.android.framework.hybird;

public interface UrlTransformer {
    String transform(String url);
}
