/*
 * Final implementation of UgEntryHandler that adds no members.
 */
package com.ss.android.buzz.ug.callback2;

public final class UgEntryHandlerImpl implements UgEntryHandler {
}
