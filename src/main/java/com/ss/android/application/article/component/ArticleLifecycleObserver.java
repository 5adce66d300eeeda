package com.ss.android.application.article.component;

import androidx.lifecycle.j;

/**
 * Single-method callback whose argument is the androidx.lifecycle type j.
 */
public interface ArticleLifecycleObserver {
    void onLifecycleChanged(j owner);
}
