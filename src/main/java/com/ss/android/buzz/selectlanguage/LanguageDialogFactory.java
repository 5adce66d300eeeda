package com.ss.android.buzz.selectlanguage;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.b;

public interface LanguageDialogFactory {

    public final class LanguageDialogFactoryDefaults {
        /**
         * Always passes false for the second flag and 0 for the int, whatever z2, i and the mask
         * i2 hold; obj is never read.
         */
        public static b createDialog$default(LanguageDialogFactory factory, boolean z, boolean z2, boolean z3, String str, int i, String str2, int i2, Object obj) {
            return factory.createDialog(z, false, z3, str, 0, str2);
        }
    }

    b createDialog(boolean z, boolean z2, boolean z3, String str, int i, String str2);

    b createDialog(boolean z, boolean z2, boolean z3, String str, int i, boolean z4, String str2);

    LanguageViewModelContract getViewModel(FragmentActivity fragmentActivity);

    void init(Context context);
}
