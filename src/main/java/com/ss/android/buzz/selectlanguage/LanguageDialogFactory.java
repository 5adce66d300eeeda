package com.ss.android.buzz.selectlanguage;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.b;

public interface LanguageDialogFactory {

    public final class LanguageDialogFactoryDefaults {
        /**
         * Passes false for the second flag and 0 for the int when their bits are set in the mask
         * i2; obj is never read.
         */
        public static b createDialog$default(LanguageDialogFactory factory, boolean z, boolean z2, boolean z3, String str, int i, String str2, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                z2 = false;
            }
            if ((i2 & 16) != 0) {
                i = 0;
            }
            return factory.createDialog(z, z2, z3, str, i, str2);
        }
    }

    b createDialog(boolean z, boolean z2, boolean z3, String str, int i, String str2);

    b createDialog(boolean z, boolean z2, boolean z3, String str, int i, boolean z4, String str2);

    LanguageViewModelContract getViewModel(FragmentActivity fragmentActivity);

    void init(Context context);
}
