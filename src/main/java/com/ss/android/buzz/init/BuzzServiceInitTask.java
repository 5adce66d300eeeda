/*
 * An empty Marker implementation that carries no state or behavior of its own.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.Marker;

public final class BuzzServiceInitTask implements Marker {
}
