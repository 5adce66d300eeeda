package com.ss.android.application.article.component;

import androidx.lifecycle.LifecycleOwner;

/**
 * Single-method callback whose argument is the LifecycleOwner.
 */
public interface ArticleLifecycleObserver {
    void onLifecycleChanged(LifecycleOwner owner);
}
