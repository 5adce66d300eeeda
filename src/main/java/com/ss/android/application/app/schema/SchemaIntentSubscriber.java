/*
 * Receives the source JSON that the webview host emits on the main thread, turns it with the
 * stored URI into an in-app browser intent, and starts it from the stored context. Completion and
 * errors are ignored.
 */
package com.ss.android.application.app.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import rx.Observer;

public final class SchemaIntentSubscriber implements Observer {
    public final Context context;
    public final SchemaBridgeHandler handler;
    public final Uri uri;

    public SchemaIntentSubscriber(SchemaBridgeHandler handler, Context context, Uri uri) {
        this.handler = handler;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Object obj) {
        // The emitted value is passed as the browser's ext_json. When the URI has no usable url,
        // buildBrowserIntent returns null and nothing starts.
        Intent browserIntent = SchemaBridgeHandler.buildBrowserIntent(this.context, this.uri, (JSONObject) obj);
        if (browserIntent != null) {
            this.context.startActivity(browserIntent);
        }
    }
}
