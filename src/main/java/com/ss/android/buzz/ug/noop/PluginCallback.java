/*
 * Callback interface receiving a single ContactEntry result through onResult.
 */
package com.ss.android.buzz.ug.noop;

import com.ss.android.buzz.contact.ContactEntry;

public interface PluginCallback {

  void onResult(ContactEntry contactEntry);
}
