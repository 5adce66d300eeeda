/*
 * Empty SearchResponseBase subclass with no members of its own.
 */
package com.ss.android.buzz.search.model;

public final class SearchResponseExtra extends SearchResponseBase {
}
