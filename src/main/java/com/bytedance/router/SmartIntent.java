package com.bytedance.router;

import android.content.Intent;

/** The router's intent wrapper: a copy of the intent an activity was started with. */
public class SmartIntent extends Intent {
    public SmartIntent(Intent intent) {
        super(intent);
    }
}
