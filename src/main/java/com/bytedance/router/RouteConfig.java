package com.bytedance.router;

import com.bytedance.router.route.BaseRoute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Router config of one scheme: the other schemes accepted as the same app links. */
public final class RouteConfig {
    public final String scheme;
    public String[] otherSchemes = new String[0];
    /** Route classes for "bt." hosts, by host. */
    public final Map<String, Class<? extends BaseRoute>> routeClasses = new HashMap<>();

    public RouteConfig(String scheme) {
        this.scheme = scheme;
    }

    public String[] getOtherSchemes() {
        return otherSchemes;
    }

    public void setOtherSchemes(String[] otherSchemes) {
        this.otherSchemes = otherSchemes == null ? new String[0] : otherSchemes;
    }

    public RouteConfig addOtherSchemes(String... schemes) {
        List<String> all = new ArrayList<>(Arrays.asList(otherSchemes));
        for (String s : schemes) {
            if (!all.contains(s)) {
                all.add(s);
            }
        }
        otherSchemes = all.toArray(new String[0]);
        return this;
    }

    /** True for the scheme itself and every other scheme. */
    public boolean accepts(String s) {
        return scheme.equals(s) || Arrays.asList(otherSchemes).contains(s);
    }
}
