package com.ss.android.uilib.edittext.at.listener;

/**
 * Told when a mention trigger character (such as '@' or '#') is typed.
 */
public interface EditTextKeyInputListener {
    void onKeyInput(char c);
}
