/*
 * A test screen for building an AppLog event as editable key-value rows and sending it. Rows come
 * from JSON in the launching intent, from a randomly chosen config in AppLogTestEvents, or from
 * rebuilding the last chosen one. Sending reads the rows back into JSON, checks it through
 * EventsSenderBridge, and only then logs it. lastEvent links the random and reset buttons, and
 * verifyEnabled, fixed at creation, is passed to every build and check.
 */
package com.ss.android.module.verify_applog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.buzz.share.lite.R;

import java.util.Random;

import org.json.JSONObject;

public class AppLogVerifyTestKeyValueActivity extends Activity {

    /**
     * Intent extra holding the JSON object whose keys and values fill the editor at start.
     */
    public static String EXTRA_JSON = "applog_verify_intent_json";
    /**
     * Intent extra for the verify flag; when it is absent the flag defaults to true.
     */
    public static String EXTRA_OK = "applog_verify_intent_ok";

    public View nextRandomButton;
    public View resetButton;
    public View sendButton;
    public View addButton;
    public TextView titleView;
    public KeyValueEditor editor;
    public LinearLayout container;

    public boolean verifyEnabled;
    /**
     * Name of the last event picked by the random button; it stays null until then and is what
     * reset rebuilds.
     */
    public String lastEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mi);

        titleView= (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText("发送事件");
        }

        this.setTitle("模拟事件发送");

        nextRandomButton = findViewById(R.id.verify_applog_next_random);
        resetButton = findViewById(R.id.verify_applog_reset);
        sendButton = findViewById(R.id.verify_applog_send);
        addButton = findViewById(R.id.verify_applog_add);
        container = (LinearLayout) findViewById(R.id.verify_layout);

        editor = new KeyValueEditor(container);
        {
            Intent intent = getIntent();
            String json = intent.getStringExtra(EXTRA_JSON);
            verifyEnabled = intent.getBooleanExtra(EXTRA_OK, true);
            // Malformed JSON throws before setFromJson, so the editor starts with no rows.
            try {
                if (json != null) {
                    editor.setFromJson(new JSONObject(json));
                } else {
                    editor.setFromJson(new JSONObject());
                }
            } catch (Exception e) {
            }
        }

        nextRandomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean verify = AppLogVerifyTestKeyValueActivity.this.verifyEnabled;
                Object[] names = AppLogTestEvents.eventConfigs.keySet().toArray();
                // Random is seeded with the current time; for example, a draw of -7 with three
                // names gives 7 % 3 = 1, so names[1] is chosen.
                int index = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % names.length;
                // Math.abs keeps Integer.MIN_VALUE negative, so the index is range-checked
                JSONObject obj = AppLogTestEvents.buildEventJson(
                        index >= 0 && index < names.length ? names[index].toString() : null, verify);
                // Without a config the editor shows a single "event" row with an empty value,
                // which toJson rejects until a value is typed.
                if (obj == null) {
                    editor.setFromJson(createEventJson(""));
                } else {
                    String event = obj.optString("event");
                    if (event == null) {
                        editor.setFromJson(createEventJson(""));
                    } else {
                        // lastEvent changes only when a config exists, so otherwise reset keeps
                        // rebuilding the previous event.
                        AppLogVerifyTestKeyValueActivity.this.lastEvent = event;
                        editor.setFromJson(obj);
                    }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding from lastEvent discards any edits; before the first random pick it
                // passes null.
                JSONObject obj = AppLogTestEvents.buildEventJson(lastEvent, verifyEnabled);
                if (obj != null) {
                    String event = obj.optString("event");
                    if (event == null) {
                        editor.setFromJson(createEventJson(""));
                    } else {
                        editor.setFromJson(obj);
                    }
                } else {
                    editor.setFromJson(createEventJson(""));
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object;
                try {
                    // toJson throws IllegalArgumentException for an empty key or an unparsable
                    // value, and its message becomes the toast.
                    object = editor.toJson();
                } catch (Exception e) {
                    Toast.makeText(AppLogVerifyTestKeyValueActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Errors from adding the marker or from AppLog end the click without a message.
                try {
                    String event = object.optString("event");
                    if (event.length() == 0) {
                        Toast.makeText(AppLogVerifyTestKeyValueActivity.this, "event is empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Added after the editor is read, so it is part of the parameters that are
                    // checked and logged but is never shown as a row.
                    object.put("__demandId__", "66");
                    // The event is logged through AppLog only when the verifier accepts it.
                    // Otherwise a toast is shown.
                    boolean result = EventsSenderBridge.verifyEvent(event, object, verifyEnabled);
                    if (result) {
                        com.ss.android.common.applog.AppLog.onEventV3(event, object);
                    } else {
                        Toast.makeText(AppLogVerifyTestKeyValueActivity.this, "非当前测试需求事件", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new empty row is tracked by the editor, and sending fails until both of its
                // fields are filled.
                editor.addRow(new KeyValueEditor.KeyValuePair("", ""));
            }
        });
    }

    /**
     * Builds an object with only an "event" key; put declares JSONException, hence the catch.
     */
    public final JSONObject createEventJson(String event) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("event", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
