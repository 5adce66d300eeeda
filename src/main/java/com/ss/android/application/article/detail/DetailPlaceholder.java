/*
 * Empty final class with no fields or methods.
 */
package com.ss.android.application.article.detail;

public final class DetailPlaceholder {
}
