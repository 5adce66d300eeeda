package com.ss.android.buzz.selectlanguage.preload;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.preload.LayoutProvider;
import com.bytedance.i18n.business.preload.SizeSpec;
import com.bytedance.i18n.business.preload.UgcCodeHolder;
import com.ss.android.buzz.account.AccountPrefs;

import java.util.ArrayList;
import java.util.List;

public final class LanguageLayoutProvider implements LayoutProvider {
    @Override
    public List<UgcCodeHolder> getPreloadLayouts() {
        ArrayList<UgcCodeHolder> arrayList = new ArrayList<>();
        // When AccountPrefs reports the language as chosen, nothing is added and an empty list, never null, is
        // returned.
        if (!AccountPrefs.Companion.isLanguageChecked()) {
            arrayList.add(new SizeSpec(R.layout.iq, 21, 1));
            arrayList.add(new SizeSpec(R.layout.sm, 22, 1));
            arrayList.add(new SizeSpec(R.layout.sk, 23, 15));
        }
        return arrayList;
    }
}
