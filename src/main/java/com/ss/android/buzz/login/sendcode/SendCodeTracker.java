/*
 * Interface with no methods; it carries no behaviour of its own.
 */
package com.ss.android.buzz.login.sendcode;

public interface SendCodeTracker {
}
