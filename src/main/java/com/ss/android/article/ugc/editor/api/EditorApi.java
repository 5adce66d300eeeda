/*
 * Marker interface for the editor API; it declares no methods.
 */
package com.ss.android.article.ugc.editor.api;

public interface EditorApi {}
