/*
 * Supplies the ViewGroup that callers place content into, through a single getter.
 */
package com.ss.android.application.article.video.api;

import android.view.ViewGroup;

public interface VideoContainerProvider {
    ViewGroup getContainer();
}
