/*
 * Rule pairing a module name with an integer type; the one-argument constructor leaves the type at
 * 1.
 */
package com.ss.android.framework.migration;

public final class PrefRule {
    public String module;
    public int type = 1;

    public PrefRule(String moduleName, int type) {
        this.module = moduleName;
        this.type = type;
    }

    public PrefRule(String moduleName) {
        this.module = moduleName;
    }
}
