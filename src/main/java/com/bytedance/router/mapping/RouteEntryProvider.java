/*
 * Contract for any source that supplies a list of pattern-to-target route entries on request.
 */
package com.bytedance.router.mapping;

import java.util.List;

public interface RouteEntryProvider {
    List<RouteEntry> getRouteEntries();
}
