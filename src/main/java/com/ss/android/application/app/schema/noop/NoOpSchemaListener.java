package com.ss.android.application.app.schema.noop;

import com.ss.android.application.app.schema.service.SchemaListener;

/**
 * The ready signal is accepted and ignored.
 */
public final class NoOpSchemaListener implements SchemaListener {
    @Override
    public final void onSchemaReady() {
    }
}
