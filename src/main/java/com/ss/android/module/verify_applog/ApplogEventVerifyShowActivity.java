/*
 * Shows a verification result passed in the intent: the "toast" text, the raw "json" text, and the
 * entries of that JSON's "parameter" object, one per line. Any exception stops the filling at that
 * point, so malformed JSON or a missing "parameter" still shows the raw text but no parameter
 * list.
 */
package com.ss.android.module.verify_applog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.buzz.share.lite.R;

import java.util.Iterator;

import org.json.JSONObject;

public class ApplogEventVerifyShowActivity extends Activity {
    public TextView paramView;
    public TextView jsonView;
    public TextView toastView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);

        try {
            toastView = (TextView) this.findViewById(R.id.text_toast);
            jsonView = (TextView) this.findViewById(R.id.text_json);
            paramView = (TextView) this.findViewById(R.id.text_param);

            Intent intent = this.getIntent();
            String toast = intent.getStringExtra("toast");
            String json = intent.getStringExtra("json");

            if (toast != null) {
                toastView.setText(toast);
            }

            if (json != null) {
                jsonView.setText(json);
                JSONObject object = new JSONObject(json).getJSONObject("parameter");
                Iterator<String> keys = object.keys();
                StringBuilder builder = new StringBuilder();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each entry becomes three spaces, key, "  :  ", value and two line breaks;
                    // for example, {"a":1} gives "   a  :  1" followed by a blank line.
                    builder.append("   " + key + "  :  " + object.get(key).toString() + "\n");
                    builder.append("\n");
                }
                paramView.setText(builder.toString());
            }
        } catch (Exception exc) {
        }
    }
}
