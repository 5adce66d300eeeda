/*
 * Empty, non-final base type extended by the search response classes and passed through both
 * search repositories.
 */
package com.ss.android.buzz.search.model;

public class SearchResponseBase {
}
