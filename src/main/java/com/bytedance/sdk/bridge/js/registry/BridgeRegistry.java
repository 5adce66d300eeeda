/*
 * Holds a process-wide singleton instance plus a static enabled flag, off by default, and an
 * initially empty handler list.
 */
package com.bytedance.sdk.bridge.js.registry;

import java.util.ArrayList;
import java.util.List;

public final class BridgeRegistry {

    public static final BridgeRegistry INSTANCE = new BridgeRegistry();


    public static boolean enabled = false;

    public static List<? extends ActionBarConfig> handlers = new ArrayList<>();
}
