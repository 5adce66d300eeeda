/*
 * Contract returning a list of InbuiltLocaleEntity values; InbuiltLocaleProviderImpl builds a
 * fixed list.
 */
package com.ss.android.buzz.selectlanguage;

import com.ss.android.buzz.selectlanguage.data.InbuiltLocaleEntity;

import java.util.List;

public interface InbuiltLocaleProvider {
    List<InbuiltLocaleEntity> getInbuiltLocales();
}
