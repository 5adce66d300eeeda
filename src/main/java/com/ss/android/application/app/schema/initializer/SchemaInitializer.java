package com.ss.android.application.app.schema.initializer;

/**
 * Told once at app init that the schema (deep link) handling may be set up.
 */
public interface SchemaInitializer {
    void init();
}
