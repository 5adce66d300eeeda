/*
 * Represents one contact with a selection flag, a key, a name and a semicolon-joined mobiles
 * string. Equality and hashing use only the key, so two entries with the same key count as equal
 * in sets and maps whatever their names.
 */
package com.ss.android.buzz.contact

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

public class ContactEntry {

    public var selected: Boolean = false
    public var key: String = ""
    public var name: String = ""
    public var mobiles: String = ""

    public override fun hashCode(): Int = key.hashCode()

    public fun toJson(): JSONObject = JSONObject()
        .apply {
            put("name", name)
            val array = JSONArray()
            if (!TextUtils.isEmpty(mobiles)) {
                // "111;222" becomes ["111","222"], while an empty mobiles string adds nothing and
                // leaves an empty array.
                mobiles.split(";").forEach {
                    array.put(it)
                }
            }
            put("mobiles", array)
        }

    public override fun equals(other: Any?): Boolean {
        if (other !is ContactEntry) {
            return false
        }
        if (other === this) {
            return true
        }
        return this.key == other.key
    }
}
