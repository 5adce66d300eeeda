/*
 * Edits a flat JSON object as rows of key and value text fields in a LinearLayout. pairs mirrors
 * the rows in on-screen order, and text watchers write each edit straight into its KeyValuePair,
 * so toJson reads the current text without touching the views. setFromJson rebuilds the rows and
 * quotes numeric strings so that parseValue turns them back into strings rather than numbers.
 */
package com.ss.android.module.verify_applog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.buzz.share.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class KeyValueEditor {
    public LinearLayout container;
    public List<KeyValuePair> pairs = new ArrayList<>();

    /**
     * Matches a whole value such as "12" or "-3.50" including the double quotes; group 1 is the
     * integer part and group 2 the optional fraction.
     */
    public static final Pattern QUOTED_NUMBER_PATTERN = Pattern.compile("^\"(-?\\d+)(\\.\\d+)?\"$");

    /**
     * Tries types in a fixed order: empty gives null, exact true or false gives Boolean, a quoted
     * number gives String, then Long, then Double, and otherwise the raw text. For example, "42"
     * gives Long 42, "4.5" Double 4.5, "\"42\"" the String "42", and "99999999999999999999"
     * overflows Long and becomes Double 1.0E20.
     */
    public static Object parseValue(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if ("true".equals(value) || "false".equals(value)) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
            }
        }
        // a quoted number stays a string, without the quotes
        Matcher matcher = QUOTED_NUMBER_PATTERN.matcher(value);
        if (matcher.find() && matcher.groupCount() == 2) {
            String integer = matcher.group(1);
            String decimal = matcher.group(2);
            if (decimal != null) {
                return integer + decimal;
            } else {
                return integer;
            }
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        // Double also accepts forms Long rejects, such as "1e3", " 5" with a space, or "NaN",
        // which JSONObject.put later rejects.
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
        }
        return value;
    }

    public KeyValueEditor(LinearLayout container) {
        this.container = container;
    }

    public final void addRow(final KeyValuePair pair) {
        final View row = LayoutInflater.from(container.getContext()).inflate(R.layout.p5, container, false);
        EditText keyEdit = (EditText) row.findViewById(R.id.verify_applog_keyvalue_key_edit);
        EditText valueEdit = (EditText) row.findViewById(R.id.verify_applog_keyvalue_value_edit);
        View deleteButton = row.findViewById(R.id.verify_applog_keyvalue_delete);

        keyEdit.setText(pair.key);
        valueEdit.setText(pair.value);

        pairs.add(pair);

        container.addView(row, container.getChildCount());

        // The texts are set before the watchers are attached, so the initial values don't trigger
        // them.
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pair.key = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pair.value = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KeyValuePair does not override equals, so this removes exactly this row's pair
                // even if another row has the same key and value.
                pairs.remove(pair);
                container.removeView(row);
            }
        });
    }

    /**
     * Converts pairs in row order; an empty key, or a value that parseValue maps to null, throws
     * IllegalArgumentException carrying the 0-based row index, and a later row with the same key
     * overwrites an earlier one.
     */
    public final JSONObject toJson() throws IllegalArgumentException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.size(); ++i) {
            KeyValuePair pair = pairs.get(i);
            String key = pair.key;
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key is empty " + i);
            }
            String valueString = pair.value;
            Object value = parseValue(valueString);
            if (value == null) {
                throw new IllegalArgumentException(String.format("value is valid:(%s) %d", valueString, i));
            }

            try {
                object.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        return object;
    }

    public final void setFromJson(JSONObject object) {
        // Both the list and the views are cleared first, so a null object leaves an empty editor.
        pairs.clear();
        container.removeAllViews();

        if (object == null) {
            return;
        }
        Iterator<String> it = object.keys();
        pairs = new ArrayList<>();
        while (it.hasNext()) {
            String key = it.next();
            Object value = object.opt(key);
            if (key == null || value == null) {
                continue;
            }
            // For example, {"id":"007"} shows "\"007\"" and parses back to the String "007",
            // whereas unquoted it would become Long 7; nested objects and arrays show as JSON text
            // and come back as plain strings.
            if (value instanceof String) {
                // numeric strings are quoted so they are not parsed back as numbers
                if (((String) value).matches("^(-?\\d+)(\\.\\d+)?$")) {
                    addRow(new KeyValuePair(key, "\"" + value.toString() + "\""));
                    continue;
                }
            }
            addRow(new KeyValuePair(key, value.toString()));
        }
    }

    public static final class KeyValuePair {
        public String key;
        public String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
