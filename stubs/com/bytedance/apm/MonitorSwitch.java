// Stand-in for the APM SDK's monitor switches: a monitor is on unless the monitor settings turn
// its type off.
package com.bytedance.apm;

import com.bytedance.apm.internal.ApmDelegate;

public final class MonitorSwitch {
    private MonitorSwitch() {
    }

    public boolean isEnabled(String type, String scene) {
        return ApmDelegate.getInstance().isServiceEnabled(type);
    }

    public static final class Holder {
        public static final MonitorSwitch INSTANCE = new MonitorSwitch();

        private Holder() {
        }
    }
}
