/*
 * Value holder for a label id and text; parse returns null for a null object or when label_id or
 * label_text is missing or empty.
 */
package com.ss.android.framework.label;

import android.text.TextUtils;

import org.json.JSONObject;

public final class LabelInfo {
    public String labelId;
    public String labelText;

    public LabelInfo(String labelId, String labelText) {
        this.labelId = labelId;
        this.labelText = labelText;
    }

    public static LabelInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String labelId = jsonObject.optString("label_id");
        String labelText = jsonObject.optString("label_text");
        if (TextUtils.isEmpty(labelId)) {
            return null;
        }
        if (TextUtils.isEmpty(labelText)) {
            return null;
        }
        return new LabelInfo(labelId, labelText);
    }
}
