/*
 * Settings screen that hosts a single SettingsFragment in a container built in code. onCreate
 * applies the locale, logs a category event, attaches the fragment, sets the title and arms a
 * three-second press on the title view. A back press first checks the fragment's extra view. When
 * this activity is the task's root, the app is reopened through its launch intent after finishing.
 * A language reselection event finishes the screen, and activity results are handed to the
 * fragment.
 */
package com.ss.android.buzz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.eventbus.ReselectLanguageEvent;
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;
import com.ss.android.utils.app.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuzzSettingActivity extends AbsSlideBackActivity {
    /**
     * Set in onCreate. onBackPressed and onActivityResult dereference it, so both rely on onCreate
     * having run.
     */
    public SettingsFragment settingsFragment;

    @Override
    public void onBackPressed() {
        boolean backSwallowed;
        // Ignoring back while finishing keeps finish and the relaunch from running twice.
        if (!isFinishing()) {
            SettingsFragment settingsFragment2 = this.settingsFragment;
            // Back is swallowed without leaving only when the fragment's extraView is visible and
            // frameworkTag is set.
            if (settingsFragment2.getExtraView() == null || settingsFragment2.getExtraView().getVisibility() != View.VISIBLE || settingsFragment2.getFrameworkTag() == null) {
                backSwallowed = false;
            } else {
                backSwallowed = true;
            }
            if (!backSwallowed) {
                Intent intent = null;
                // As task root, finishing would leave the task empty, so the launch intent is
                // fetched first and started right after finish.
                if (isTaskRoot()) {
                    intent = AppUtils.getLaunchIntent(this, AppConfig.hostSuffix);
                }
                finish();
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReselectLanguage(ReselectLanguageEvent event) {
        // The guard keeps a second event from calling finish again.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The locale is applied right after this, before any view or title string is loaded in
        // this method.
        super.onCreate(bundle);
        ((LocaleService) ServiceRegistry.getFirstOrNull(LocaleService.class)).applyLocale(this);
        CategoryLogger.log("settings_position", "settings", false);
        // Kept in a field because back handling and result forwarding need it.
        this.settingsFragment = new SettingsFragment();
        // The fragment's container: this screen has no layout of its own.
        FrameLayout container = new FrameLayout(this);
        // Must match the id passed to replace below, or the transaction finds no container.
        container.setId(R.id.fragment_container);
        setContentView(container);
        // commit is asynchronous, so the fragment's view is not yet attached when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.settingsFragment).commit();
        setTitle(R.string.at_);
        // If no view with R.id.title exists, the long-press gesture is not installed.
        View titleView = findViewById(R.id.title);
        if (titleView != null) {
            // A long press on the title requests the "live" feature module
            titleView.setOnTouchListener(new View.OnTouchListener() {
                // One Runnable instance is kept so that removeCallbacks cancels exactly the one
                // that was posted.
                private final Runnable vibrateRunnable = new Runnable() {

                    public void run() {
                        DynamicFeatureManager.requestFeature("live").execute();
                        Vibrator vibrator = (Vibrator) BuzzSettingActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect needs API 26. Both branches vibrate for 50 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(50);
                        }
                        // Reports an event tagged "rd_dfs_all_in_one" each time the press fires.
                        EventReporter.report(new V3Event() {

                            @Override // com.ss.android.framework.statistic.event.V3Event
                            public String getTagName() {
                                return "rd_dfs_all_in_one";
                            }
                        });
                    }
                };

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int actionMasked = motionEvent.getActionMasked();
                    // Holding one finger for 3000 ms fires the runnable. Lifting, cancelling or
                    // adding a finger drops it, while MOVE leaves it pending.
                    if (actionMasked != MotionEvent.ACTION_DOWN) {
                        if (actionMasked == MotionEvent.ACTION_CANCEL
                                || actionMasked == MotionEvent.ACTION_UP
                                || actionMasked == MotionEvent.ACTION_POINTER_UP
                                || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                            titleView.removeCallbacks(this.vibrateRunnable);
                            return true;
                        }
                    } else {
                        // Every DOWN posts a new delayed run. For example, pressing at 0 ms and
                        // holding fires it at 3000 ms, while lifting at 2000 ms cancels it.
                        titleView.postDelayed(this.vibrateRunnable, 3000);
                    }
                    // Returning true for every action consumes all touches on the title view.
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code.
        this.settingsFragment.onActivityResult(requestCode, resultCode, data);
    }
}
