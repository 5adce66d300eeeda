/*
 * Holds the fields of a push message read from an Intent's extras. parseIntent fills them in one
 * pass and sets parsed, so any later call on the same object returns false without changing
 * anything. A parse that fails partway can leave some fields assigned while parsed stays false, so
 * the object can be passed to parseIntent again.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.utils.kit.string.StringUtils;

public final class PushMessage {
    public String actionUrl;
    public String content;
    public String packageName;
    public boolean parsed;
    public int pushType;
    public long ruleId;
    public String ticker;
    public String title;

    // Fills the fields from the intent extras once; returns false if already parsed or a required field is missing.
    public final boolean parseIntent(Intent intent, boolean requireContent) {
        if (this.parsed || intent == null) {
            return false;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return false;
            }
            // A missing rule_id reads as -1. Both -1 and 0 fail the positive check below, so a
            // message without a rule id is rejected.
            this.ruleId = extras.getLong("rule_id", -1);
            if (this.ruleId <= 0) {
                return false;
            }
            // pushType is set back to 0 on every attempt that passes the rule id check.
            this.pushType = 0;
            this.actionUrl = extras.getString("action_url");
            // This check comes before the optional keys, so a message without action_url returns
            // false with only ruleId, pushType and actionUrl assigned.
            if (StringUtils.isEmpty(this.actionUrl)) {
                return false;
            }
            // The containsKey guards keep a field's earlier value when its key is absent, rather
            // than overwriting it with null.
            if (extras.containsKey("package")) {
                this.packageName = extras.getString("package");
            }
            if (extras.containsKey("content")) {
                this.content = extras.getString("content");
            }
            // When requireContent is false, empty or absent content is accepted, and title and
            // ticker are still read.
            if (requireContent && StringUtils.isEmpty(this.content)) {
                return false;
            }
            if (extras.containsKey("title")) {
                this.title = extras.getString("title");
            }
            if (extras.containsKey("ticker")) {
                this.ticker = extras.getString("ticker");
            }
            this.parsed = true;
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
