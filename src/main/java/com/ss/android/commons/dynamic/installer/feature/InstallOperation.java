/*
 * Mutable record of one operation: a numeric type plus deferred, install, uninstall and cancel
 * flags, with a toString that prints every field on one line.
 */
package com.ss.android.commons.dynamic.installer.feature;

public class InstallOperation {
    public boolean cancel;
    public boolean deferred;
    public boolean install;
    /**
     * Starts at -1, so an operation whose type was never assigned prints as opType:-1.
     */
    public int opType = -1;
    public boolean uninstall;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{opType:");
        stringBuilder.append(this.opType);
        stringBuilder.append(";isDeferred:");
        stringBuilder.append(this.deferred);
        stringBuilder.append(";isInstall:");
        stringBuilder.append(this.install);
        stringBuilder.append("isUninstall:");
        stringBuilder.append(this.uninstall);
        stringBuilder.append(";isCancel:");
        stringBuilder.append(this.cancel);
        stringBuilder.append(";");
        return stringBuilder.toString();
    }
}
