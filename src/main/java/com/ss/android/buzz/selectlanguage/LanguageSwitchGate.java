/*
 * Switch contract with isEnabled and reset, plus a nested no-op implementation whose isEnabled
 * always returns false and whose reset does nothing.
 */
package com.ss.android.buzz.selectlanguage;

public interface LanguageSwitchGate {

    public final class NoopLanguageSwitchGate implements LanguageSwitchGate {
        @Override // com.ss.android.buzz.selectlanguage.LanguageSwitchGate
        public final void reset() {
        }

        @Override // com.ss.android.buzz.selectlanguage.LanguageSwitchGate
        public final boolean isEnabled() {
            return false;
        }
    }

    boolean isEnabled();

    void reset();
}
