/*
 * Gson-mapped dislike word that can be shown as a selectable item. Equality and hashing cover
 * word_type, word_id, word_str and gid; info is left out of both.
 */
package com.ss.android.application.article.dislike.ui;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.SelectableItem;

import org.json.JSONObject;

public final class DislikeWord extends SelectableItem {

    @SerializedName("word_str")
    public String word_str;

    @SerializedName("info")
    public JSONObject info;

    @SerializedName("word_id")
    public int word_id;

    @SerializedName("gid")
    public long gid;

    @SerializedName("word_type")
    public int word_type;

    @Override
    public boolean equals(Object o) {
        // A null or non-DislikeWord argument is unequal. The int and long fields are compared
        // directly, and the strings through the argument's word_str.equals.
        if (!(o instanceof DislikeWord)) {
            return false;
        }
        DislikeWord word = (DislikeWord) o;
        if (word.word_type != this.word_type) {
            return false;
        }

        if (word.word_id != this.word_id) {
            return false;
        }

        if (!word.word_str.equals(this.word_str)) {
            return false;
        }

        if(word.gid != this.gid) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields with the usual 31 multiplier. A null word_str counts as 0 and
        // gid is folded to an int by XOR of its halves, so equal words hash equally.
        int result = word_type;
        result = 31 * result + word_id;
        result = 31 * result + (word_str != null ? word_str.hashCode() : 0);
        result = 31 * result + (int) (gid ^ (gid >>> 32));
        return result;
    }
}
