/*
 * Empty final class that implements Bridge and declares no members of its own.
 */
package com.ss.android.application.app.core;

import com.bytedance.i18n.business.framework.legacy.service.bridge.Bridge;

public final class NoOpAccountListener implements Bridge {

}
