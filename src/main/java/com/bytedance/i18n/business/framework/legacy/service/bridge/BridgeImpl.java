/*
 * Provides a final class with no members that implements the empty Bridge interface.
 */
package com.bytedance.i18n.business.framework.legacy.service.bridge;

public final class BridgeImpl implements Bridge {
}
