/*
 * Decides whether to send the user to the sign-in activity, using a host-supplied depend object
 * stored on a singleton. setDepend must run first, because both the guide check and the sign-in
 * activity read that field. A launch needs four conditions: Lark is not installed, the depend
 * object allows the guide, more than 30 days have passed since the last stored time, and no
 * validation file carries the expected marker.
 */
package com.bytedance.sso.lark;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public final class LarkSSOManager {

    public LarkSSODepend depend;

    public static LarkSSOManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LarkSSOManager() {
    }

    public final void setDepend(LarkSSODepend depend) {
        this.depend = depend;
    }

    /**
     * 若条件符合,自动弹出引导页
     */
    public final void showGuideIfNeeded(final Activity activity) {
        if (depend == null) {
            throw new IllegalStateException("You must set a ILarkSSODepend before invoke this method");
        }

        if (!depend.isLarkInstalled(activity)) {
            if (depend.canShowGuide(activity)) {
                // The check runs after 500 ms on a Handler bound to the calling thread's looper,
                // so this method must be called from a thread that has a Looper, normally the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final long lastShowTime = depend.getLastShowTime();
                        // A stored time of 0 means the guide was never shown; otherwise more than
                        // 30 days must have passed. Example: a last time 31 days ago gives a
                        // difference above 2,592,000,000 ms, so the guide may show.
                        final boolean canShowGuide = (lastShowTime == 0) ||
                                (System.currentTimeMillis() - lastShowTime) > TimeUnit.DAYS.toMillis(30);
                        if (canShowGuide && !isValidated(activity)) {
                            activity.startActivity(new Intent(activity, LarkSSOActivity.class));
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * 已验证返回true
     */
    public final boolean isValidated(Activity activity) {
        try {
            String validationTag = depend.getValidationPath();
            if (TextUtils.isEmpty(validationTag)) {
                // Falls back to validation.prop in the app's external cache directory. If that
                // directory is unavailable, the resulting exception is caught and the method
                // returns false.
                validationTag = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "validation" +
                        ".prop";
            }
            File file = new File(validationTag);
            if (file.exists() && file.canRead() && file.isFile()) {
                final Properties properties = new Properties();
                properties.load(new FileInputStream(file));
                // Counts as validated only when the file's message property equals Achilles
                // exactly; a missing property or any read error gives false.
                return TextUtils.equals(properties.getProperty("message"), "Achilles");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holder class that creates the singleton on first access through class initialization; the
     * sign-in activity also reads its INSTANCE directly.
     */
    public static final class SingletonHolder {
        public static final LarkSSOManager INSTANCE = new LarkSSOManager();
    }
}
