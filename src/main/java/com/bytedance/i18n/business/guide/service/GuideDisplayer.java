/*
 * Contract for showing or dismissing guides for an Activity, showing one inside a Dialog, or
 * showing one by URI string.
 */
package com.bytedance.i18n.business.guide.service;

import android.app.Activity;
import android.app.Dialog;

public interface GuideDisplayer {
    void dismissGuide(Activity activity);

    void showGuide(Activity activity);

    void showGuideDialog(Dialog dialog);

    void showGuideFor(String uri);
}
