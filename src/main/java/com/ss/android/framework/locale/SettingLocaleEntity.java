package com.ss.android.framework.locale;

/**
 * One selectable app language as sent in the settings ("language" + "region", e.g. "hi" + "in"),
 * with its names and icon. Gson maps the JSON keys straight onto the field names.
 */
public class SettingLocaleEntity {
    public String language;
    public String region;
    public String full_Name;
    public String language_icon;
    public String display_name;
    public boolean selected;

    public SettingLocaleEntity() {
    }

    /**
     * The "language_region" key of an entity, e.g. "hi_in"; just the language when there is no
     * region.
     */
    public static String toLocaleString(SettingLocaleEntity entity) {
        if (entity == null || entity.language == null) {
            return "";
        }
        if (entity.region == null || entity.region.isEmpty()) {
            return entity.language;
        }
        return entity.language + "_" + entity.region;
    }
}
