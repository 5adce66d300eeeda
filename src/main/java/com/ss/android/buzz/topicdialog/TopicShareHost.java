/*
 * Declares one method that shows a picker, given a FragmentManager, a key, a string list, an id,
 * two strings and an int.
 */
package com.ss.android.buzz.topicdialog;

import java.util.ArrayList;

public interface TopicShareHost {
    void showPicker(androidx.fragment.app.FragmentManager host, String key, ArrayList<String> values, long id, String first, String second, int value);
}
