/*
 * Controls the status bar for one activity: its colour, the light-status-bar flag, translucent
 * layout and a top padding on the content's last child equal to the bar's height. Every window
 * change is limited by API level and by the static `sTranslucentEnabled` flag. That flag is set to
 * true by the first manager created with `slideEnabled`, and only once per process.
 * `attachToContent` has to run after the activity's content view is in place, because it takes the
 * last child of android.R.id.content.
 */
package com.ss.android.uilib.base.page.slideback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

public final class SlideBackManager {
    public Activity activity;
    public View contentChild;
    public boolean keepWindowFlags;
    public boolean lightStatusBar;
    public boolean needsPaddingReset;
    public int statusBarColorRes;
    public int statusBarHeight;
    public boolean transparentStatusBar;
    public static boolean sTranslucentEnabled = false;
    public static boolean sInitialized = false;

    public SlideBackManager(Activity activity, Config builder) {
        this.activity = activity;
        this.statusBarColorRes = builder.colorRes;
        this.transparentStatusBar = builder.translucent;
        // `needsPaddingReset` comes from Config.lightStatusBar and decides whether
        // `attachToContent` pads the content; `lightStatusBar` comes from Config.paddingEnabled.
        this.needsPaddingReset = builder.lightStatusBar;
        this.lightStatusBar = builder.paddingEnabled;
        this.keepWindowFlags = builder.restoreEnabled;
        // `sInitialized` limits this block to its first run, so a later config that disables
        // sliding does not reset `sTranslucentEnabled`.
        if (builder.slideEnabled && !sInitialized) {
            sInitialized = true;
            sTranslucentEnabled = true;
        }
    }

    private void restoreWindowFlags() {
        if (this.keepWindowFlags) {
            updateWindowFlags(false);
        }
    }

    public final void attachToContent() {
        ViewGroup contentLayout;
        if (this.transparentStatusBar && (contentLayout = (ViewGroup) this.activity.findViewById(android.R.id.content)) != null) {
            // When the content has no children, `getChildAt(-1)` yields null, and the padding step
            // then does nothing.
            this.contentChild = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
            applyContentPadding(this.needsPaddingReset);
        }
    }

    /** The activity on top of the app's pages, or null when there is none (or it is no AppCompatActivity). */
    public static AppCompatActivity currentActivity() {
        Activity top = ActivityStack.getTopActivity();
        return top instanceof AppCompatActivity ? (AppCompatActivity) top : null;
    }

    /**
     * Reads the platform dimen `status_bar_height` and falls back to 25 dp when the dimen is
     * missing or 0; at a density of 3 that is 75 px.
     */
    public static int measureStatusBarHeight(Context context, boolean allowInset) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        // 25dp is used when the system does not report a status bar height
        int fallbackHeight = (int) ScreenUtils.dpToPx(context, 25.0f);
        if (height == 0) {
            return fallbackHeight;
        }
        return height;
    }

    /**
     * A value of 0 means the height has not been measured yet, so the first call measures it and
     * caches the result.
     */
    public final int getStatusBarHeight() {
        if (this.statusBarHeight != 0) {
            return this.statusBarHeight;
        }
        this.statusBarHeight = measureStatusBarHeight(this.activity, true);
        return this.statusBarHeight;
    }

    public final void updateSystemUi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (sTranslucentEnabled) {
                    if (this.transparentStatusBar) {
                        // lay the content out behind the status bar
                        this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    // Without translucency, the window stops drawing the system bar backgrounds
                    // itself.
                    this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }
        } catch (Throwable e) {
        }
    }

    public final void setStatusBarColorRes(int colorRes) {
        this.statusBarColorRes = colorRes;
        setStatusBarColor(this.activity.getResources().getColor(colorRes));
    }

    /**
     * Before the colour is set, the light-status-bar flag is cleared if `keepWindowFlags` is on.
     */
    public final void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sTranslucentEnabled) {
            restoreWindowFlags();
            this.activity.getWindow().setStatusBarColor(color);
        }
    }

    public final void updateWindowFlags(boolean data) {
        clearLightStatusBarFlag(this.activity.getWindow(), false);
    }

    /**
     * Removes the top padding only once, because it clears `needsPaddingReset` afterwards.
     */
    public final void resetContentPadding(boolean flag) {
        if (this.needsPaddingReset) {
            applyContentPadding(false);
            this.needsPaddingReset = false;
        }
    }

    private void applyContentPadding(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sTranslucentEnabled && this.contentChild != null) {
            this.contentChild.setPadding(0, enabled ? getStatusBarHeight() : 0, 0, 0);
        }
    }

    /**
     * On API 23 and later, masks out only the light-status-bar bit and leaves the other visibility
     * flags unchanged; errors are ignored.
     */
    public static void clearLightStatusBarFlag(Window win, boolean includeFlag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sTranslucentEnabled) {
                int uiVisibility = win.getDecorView().getSystemUiVisibility();
                win.getDecorView().setSystemUiVisibility(uiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Builder whose setters return the same instance for chaining. By default `colorRes` is
     * R.color.r3 and sliding is enabled.
     */
    public static final class Config {
        public boolean translucent;

        public boolean lightStatusBar;

        public boolean paddingEnabled;

        public boolean restoreEnabled;

        public int colorRes = R.color.r3;

        public boolean slideEnabled = true;

        public final Config setLightStatusBar(boolean set) {
            this.lightStatusBar = set;
            return this;
        }

        public final Config setRestoreEnabled(boolean enabled) {
            this.restoreEnabled = enabled;
            return this;
        }

        public final Config setPaddingEnabled(boolean enabled) {
            this.paddingEnabled = enabled;
            return this;
        }

        public final Config setTranslucent(boolean enabled) {
            this.translucent = enabled;
            return this;
        }

        public final Config setSlideEnabled(boolean data) {
            this.slideEnabled = data;
            return this;
        }
    }
}
