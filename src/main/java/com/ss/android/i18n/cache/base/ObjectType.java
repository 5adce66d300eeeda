/*
 * Tags cached values by mapper kind and converts between these tags, mapper classes and stored
 * strings. parseType(ObjectMapper) picks the tag from a mapper's class, parseMapper creates a
 * fresh mapper for a tag, and parseType(String) reads the tag back from a value's leading prefix.
 */
package com.ss.android.i18n.cache.base;

import android.text.TextUtils;

import com.ss.android.i18n.cache.mapper.BitmapMapper;
import com.ss.android.i18n.cache.mapper.BytesMapper;
import com.ss.android.i18n.cache.mapper.IntentMapper;
import com.ss.android.i18n.cache.mapper.SerializeMapper;

public enum ObjectType {
    bitmap("1#"),
    bytes("2#"),
    intent("3#"),
    serialize("4#"),
    other("");

    /**
     * Prefix that marks a stored value; other has an empty prefix and is never tested in
     * parseType(String), so unprefixed values fall through to other.
     */
    public String desc;

    ObjectType(String v) {
        desc = v;
    }

    public static ObjectType parseType(ObjectMapper objectMapper) {
        ObjectType type = other;

        if (objectMapper instanceof BitmapMapper) {
            type = bitmap;
        } else if (objectMapper instanceof BytesMapper) {
            type = bytes;
        } else if (objectMapper instanceof IntentMapper) {
            type = intent;
        } else if (objectMapper instanceof SerializeMapper) {
            type = serialize;
        }

        return type;
    }

    public static ObjectMapper parseMapper(ObjectType objectType) {
        // Stays null for other and for a null argument, so callers get no mapper in those cases.
        ObjectMapper objectMapper = null;
        if (objectType != null) {
            switch (objectType) {
                case bitmap:
                    objectMapper = new BitmapMapper();
                    break;
                case bytes:
                    objectMapper = new BytesMapper();
                    break;
                case intent:
                    objectMapper = new IntentMapper();
                    break;
                case serialize:
                    objectMapper = new SerializeMapper();
                    break;
            }
        }

        return objectMapper;
    }

    public static ObjectType parseType(String value) {
        ObjectType objectType = other;
        // A null or empty value yields other; otherwise the first matching prefix wins, so "3#abc"
        // gives intent.
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(bitmap.desc)) {
                objectType = bitmap;
            } else if (value.startsWith(bytes.desc)) {
                objectType = bytes;
            } else if (value.startsWith(intent.desc)) {
                objectType = intent;
            } else if (value.startsWith(serialize.desc)) {
                objectType = serialize;
            }
        }

        return objectType;
    }
}
