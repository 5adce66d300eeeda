/*
 * Strategy flags for an update; forceUpdate is set only when update equals 1.
 */
package com.bytedance.ies.geckoclient.model;

/**
 * 该类包括了所有增量包策略用到的字段
 */
public final class GeckoStrategy {
    public boolean forceUpdate;
    public boolean checkMd5;
    public boolean allowPatch;

    public GeckoStrategy(int update) {
        forceUpdate = (update == 1);
    }
}
