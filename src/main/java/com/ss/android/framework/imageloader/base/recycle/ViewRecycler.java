/*
 * Releases an ImageLoaderView's drawables after the Activity that hosts it is destroyed. recycle
 * walks the ContextWrapper chain to find that Activity. If the Activity is destroyed, it posts a
 * task to run two seconds later, which checks that the view still exists, still has a drawable and
 * is detached from any window. Only then does it clear the foreground and background drawables and
 * their callbacks. Exceptions in either step are printed and swallowed.
 */
package com.ss.android.framework.imageloader.base.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;

import androidx.core.view.ViewCompat;

import com.ss.android.framework.imageloader.base.ImageLoaderView;

import java.lang.ref.WeakReference;

public final class ViewRecycler {

    public static void recycle(final ImageLoaderView imageView) {
        try {
            // Views without a drawable are left untouched.
            if (imageView.getDrawable() != null) {
                Context context = imageView.getContext();

                Activity activity = null;
                // Unwraps ContextWrapper layers until an Activity appears; a context that is
                // neither ends the search with activity null, so nothing is scheduled.
                while (true) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    } else if (context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    } else {
                        break;
                    }
                }

                // isDestroyed exists only from JELLY_BEAN_MR1, so on older API levels nothing is
                // scheduled.
                if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    // The weak reference lets the view be collected during the delay; if it has
                    // been collected, the task does nothing.
                    final WeakReference<ImageLoaderView> imageViewWeakReference = new WeakReference<>(imageView);
                    // new Handler() binds to the calling thread's Looper; on a thread without one
                    // the constructor throws and the outer catch prints it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                ImageLoaderView view = imageViewWeakReference.get();
                                if (view != null && view.getDrawable() != null) {
                                    // A view that is attached to a window again during the 2000 ms
                                    // delay keeps its drawables.
                                    if (!ViewCompat.isAttachedToWindow(view)) {
                                        if (view != null
                                                && view.getDrawable() != null) {
                                            // The callback is cleared before the drawable is
                                            // removed, so the drawable no longer refers back to
                                            // the view.
                                            view.getDrawable().setCallback(null);
                                            view.setImageDrawable(null);
                                        }
                                        if (view != null && view.getBackground() != null) {
                                            view.getBackground().setCallback(null);
                                            view.setBackground(null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 2000);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
