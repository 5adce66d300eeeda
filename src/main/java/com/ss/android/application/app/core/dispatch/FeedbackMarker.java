/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.ss.android.application.app.core.dispatch;

public interface FeedbackMarker {
}
