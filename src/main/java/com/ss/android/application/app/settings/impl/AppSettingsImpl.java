/*
 * Implements ActionHandler with an empty body, adding no behavior of its own.
 */
package com.ss.android.application.app.settings.impl;

import com.ss.android.application.services.ActionHandler;

public final class AppSettingsImpl implements ActionHandler {
}
