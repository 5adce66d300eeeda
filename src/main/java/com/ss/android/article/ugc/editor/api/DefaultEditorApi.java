/*
 * Empty EditorApi implementation that adds no members of its own.
 */
package com.ss.android.article.ugc.editor.api;

public final class DefaultEditorApi implements EditorApi{}
