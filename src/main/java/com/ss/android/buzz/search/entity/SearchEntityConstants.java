/*
 * Empty final class with no fields, constants or methods.
 */
package com.ss.android.buzz.search.entity;

public final class SearchEntityConstants {
}
