/*
 * Callback that receives an int when a language item is selected.
 */
package com.ss.android.buzz.selectlanguage;

public interface LanguageSelectListener {
    void onItemSelected(int i);
}
