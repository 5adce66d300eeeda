/*
 * Gson-mapped holder for the JSON key "hint"; hint stays null when the key is missing.
 */
package com.ss.android.buzz.magic.impl.hint;

import com.google.gson.annotations.SerializedName;

public final class HintParams {
    @SerializedName("hint")
    public String hint;
}
