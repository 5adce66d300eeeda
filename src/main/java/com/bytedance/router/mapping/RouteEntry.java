/*
 * Plain holder pairing a pattern string with a target string; both public fields start null.
 */
package com.bytedance.router.mapping;

public final class RouteEntry {

    public String pattern;
    public String target;
}
