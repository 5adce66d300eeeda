/*
 * Builds a fixed list of fifteen locale entries, each pairing a key with a SettingLocaleEntity.
 * getInbuiltLocales calls createLocaleEntity once per entry. Every entry has region "in", a key
 * made of the language code plus "_in", and an icon name of "ic_" plus the lowercased full name. A
 * new list and new entities are made on every call, so a caller that edits the result does not
 * change what later calls return.
 */
package com.ss.android.buzz.selectlanguage.util;

import com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider;
import com.ss.android.buzz.selectlanguage.data.InbuiltLocaleEntity;
import com.ss.android.framework.locale.SettingLocaleEntity;

import java.util.ArrayList;
import java.util.List;

public final class InbuiltLocaleProviderImpl implements InbuiltLocaleProvider {
    @Override // com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider
    public List<InbuiltLocaleEntity> getInbuiltLocales() {
        // The order of the adds is the order callers see, with English placed last at index 14.
        List<InbuiltLocaleEntity> arrayList = new ArrayList<>();
        // The last argument is the display name, written as Unicode escape sequences for every
        // entry except English.
        arrayList.add(createLocaleEntity("hi_in", "hi", "Hindi", "ic_hindi", "in", "\u0939\u093f\u0902\u0926\u0940"));
        arrayList.add(createLocaleEntity("ta_in", "ta", "Tamil", "ic_tamil", "in", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd"));
        arrayList.add(createLocaleEntity("te_in", "te", "Telugu", "ic_telugu", "in", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41"));
        arrayList.add(createLocaleEntity("ml_in", "ml", "Malayalam", "ic_malayalam", "in", "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02"));
        arrayList.add(createLocaleEntity("pa_in", "pa", "Punjabi", "ic_punjabi", "in", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"));
        arrayList.add(createLocaleEntity("bn_in", "bn", "Bengali", "ic_bengali", "in", "\u09ac\u09be\u0982\u09b2\u09be"));
        arrayList.add(createLocaleEntity("gu_in", "gu", "Gujarati", "ic_gujarati", "in", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"));
        arrayList.add(createLocaleEntity("mr_in", "mr", "Marathi", "ic_marathi", "in", "\u092e\u0930\u093e\u0920\u0940"));
        arrayList.add(createLocaleEntity("or_in", "or", "Odia", "ic_odia", "in", "\u0b13\u0b21\u0b3c\u0b3f\u0b06"));
        arrayList.add(createLocaleEntity("as_in", "as", "Assamese", "ic_assamese", "in", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be"));
        arrayList.add(createLocaleEntity("bh_in", "bh", "Bhojpuri", "ic_bhojpuri", "in", "\u092d\u094b\u091c\u092a\u0941\u0930\u0940"));
        // Language codes are not all two letters: bgc and raj have three, and their keys follow
        // the same code plus "_in" pattern.
        arrayList.add(createLocaleEntity("bgc_in", "bgc", "Haryanvi", "ic_haryanvi", "in", "\u0939\u0930\u093f\u092f\u093e\u0923\u0935\u0940"));
        arrayList.add(createLocaleEntity("raj_in", "raj", "Rajasthani", "ic_rajasthani", "in", "\u0930\u093e\u091c\u0938\u094d\u0925\u093e\u0928\u0940"));
        arrayList.add(createLocaleEntity("kn_in", "kn", "Kannada", "ic_kannada", "in", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1"));
        // English is the only entry whose display name is plain ASCII and equals its full name.
        arrayList.add(createLocaleEntity("en_in", "en", "English", "ic_english", "in", "English"));
        return arrayList;
    }

    /**
     * Sets only language, full_Name, language_icon, region and display_name on a new
     * SettingLocaleEntity, so any other fields keep that class's defaults. The key is not written
     * into the entity; it goes to the InbuiltLocaleEntity constructor next to it, so for example
     * "bgc_in" is paired with an entity whose language is "bgc".
     */
    private final InbuiltLocaleEntity createLocaleEntity(String key, String language, String fullName, String languageIcon, String region, String displayName) {
        SettingLocaleEntity settingLocaleEntity = new SettingLocaleEntity();
        settingLocaleEntity.language = language;
        settingLocaleEntity.full_Name = fullName;
        settingLocaleEntity.language_icon = languageIcon;
        settingLocaleEntity.region = region;
        settingLocaleEntity.display_name = displayName;
        return new InbuiltLocaleEntity(key, settingLocaleEntity);
    }
}
