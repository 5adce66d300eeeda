package com.ss.android.application.app.host;

/**
 * A host page that handles the app's events itself; a web page closing its window does not finish
 * such a host.
 */
public interface AppEventsListener {
}
