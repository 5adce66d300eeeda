/*
 * Abstract class that declares no fields and no abstract methods.
 */
package com.ss.android.buzz.ug.status.view.action.share;

public abstract class StatusShareAction {
}
