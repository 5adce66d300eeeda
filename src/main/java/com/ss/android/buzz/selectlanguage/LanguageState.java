/*
 * Holder with one untyped public value, carried by the language-state LiveData.
 */
package com.ss.android.buzz.selectlanguage;

public final class LanguageState {
    public Object value;
}
