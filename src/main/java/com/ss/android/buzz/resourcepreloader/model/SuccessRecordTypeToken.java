/*
 * Gson type token for a Set of strings, supplied lazily to the success-record property.
 */
package com.ss.android.buzz.resourcepreloader.model;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class SuccessRecordTypeToken extends TypeToken<Set<String>> {
}
