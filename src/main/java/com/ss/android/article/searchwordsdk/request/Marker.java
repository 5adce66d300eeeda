/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.ss.android.article.searchwordsdk.request;

public interface Marker {
}
