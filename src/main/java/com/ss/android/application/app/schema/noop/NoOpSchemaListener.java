/*
 * SchemaInitializer implementation whose init method does nothing at all.
 */
package com.ss.android.application.app.schema.noop;

import com.ss.android.application.app.schema.initializer.SchemaInitializer;

public final class NoOpSchemaListener implements SchemaInitializer {
    @Override
    public final void init() {
    }
}
