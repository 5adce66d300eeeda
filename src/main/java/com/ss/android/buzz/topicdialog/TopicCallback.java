/*
 * Empty interface with no methods, used as a callback parameter type.
 */
package com.ss.android.buzz.topicdialog;

public interface TopicCallback {
}
