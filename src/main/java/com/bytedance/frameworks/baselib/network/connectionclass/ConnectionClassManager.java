package com.bytedance.frameworks.baselib.network.connectionclass;

/**
 * The network's quality as estimated from download bandwidth samples. Nothing in this build
 * measures bandwidth, so it stays UNKNOWN with no speed.
 */
public final class ConnectionClassManager {
    public enum ConnectionQuality { POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN }

    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();

    private double downloadSpeed = -1;

    public static ConnectionClassManager getInstance() {
        return INSTANCE;
    }

    /** By the average download speed in kbit/s: under 150 poor, 550 moderate, 2000 good. */
    public synchronized ConnectionQuality getNetworkQuality() {
        if (downloadSpeed < 0) {
            return ConnectionQuality.UNKNOWN;
        }
        if (downloadSpeed < 150) {
            return ConnectionQuality.POOR;
        }
        if (downloadSpeed < 550) {
            return ConnectionQuality.MODERATE;
        }
        return downloadSpeed < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
    }

    /** Average download speed in kbit/s, or -1 before any sample. */
    public synchronized double getDownloadSpeed() {
        return downloadSpeed;
    }
}
