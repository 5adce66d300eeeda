package com.bytedance.ies.weboffline;

/**
 * Decides whether a package folder ("root/channel") may serve a request.
 */
public interface OfflineUrlFilter {
    boolean accept(String packageDir);
}
