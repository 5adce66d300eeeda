package com.bytedance.ies.geckoclient;

import java.io.File;

/**
 * Stand-in for the Gecko offline-package SDK's url matcher: a package folder serves requests once
 * it has been unpacked (the folder exists).
 */
public final class GeckoUrlMatcher {
    public static boolean matches(String path) {
        return path != null && new File(path).isDirectory();
    }
}
