/*
 * Empty marker interface with no methods, meaningful only through its type.
 */
package com.ss.android.application.article.opinion.sug.service;

public interface SugServiceMarker {
}
