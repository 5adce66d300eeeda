/*
 * Lazily created, process-wide singleton holding a concurrent map from a regex pattern's source
 * string to a root directory. getRootDir returns null for a pattern with no entry.
 */
package com.bytedance.ies.weboffline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MimeTypeRegistry {
    public static MimeTypeRegistry instance;
    public Map<String, String> rootDirs = new ConcurrentHashMap<>();

    public static synchronized MimeTypeRegistry getInstance() {
        if (instance == null) {
            instance = new MimeTypeRegistry();
        }
        return instance;
    }

    public final String getRootDir(String pattern) {
        return this.rootDirs.get(pattern);
    }
}
