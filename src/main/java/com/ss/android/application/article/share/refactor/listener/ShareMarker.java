/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.ss.android.application.article.share.refactor.listener;

public interface ShareMarker {
}
