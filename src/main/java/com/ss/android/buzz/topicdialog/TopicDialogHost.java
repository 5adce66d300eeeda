/*
 * Declares one method that shows a dialog, given a FragmentManager and two strings.
 */
package com.ss.android.buzz.topicdialog;

public interface TopicDialogHost {
    void showDialog(androidx.fragment.app.FragmentManager host, String first, String second);
}
