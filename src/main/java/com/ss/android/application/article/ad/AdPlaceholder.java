/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package com.ss.android.application.article.ad;

public interface AdPlaceholder {}
