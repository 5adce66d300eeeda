/*
 * Final implementation of ShareHandler that adds no members.
 */
package com.ss.android.buzz.ug.share;

public final class ShareHandlerImpl implements ShareHandler {

}
