/*
 * Empty subclass of SearchResponseBase that adds no fields or behavior.
 */
package com.ss.android.buzz.search.model;

public final class SearchContactItem extends SearchResponseBase {
}
