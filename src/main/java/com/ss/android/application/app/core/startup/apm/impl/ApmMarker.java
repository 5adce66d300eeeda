/*
 * Empty implementation of the BuzzApmExtension interface, with no members of its own.
 */
package com.ss.android.application.app.core.startup.apm.impl;

import com.bytedance.i18n.android.tools.buzzapm.base.extension.BuzzApmExtension;

public final class ApmMarker implements BuzzApmExtension {
}
