/*
 * Empty interface: it declares no methods, so implementing it adds only the type.
 */
package com.ss.android.application.article.ad;

public interface AdMarker {}
