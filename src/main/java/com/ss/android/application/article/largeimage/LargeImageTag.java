/*
 * An empty marker interface that declares no members.
 */
package com.ss.android.application.article.largeimage;

public interface LargeImageTag {
}
