/*
 * Contract for drawing over a FragmentActivity, either a plain overlay or a highlight around a
 * RectF painted with a Shader.
 */
package com.bytedance.i18n.business.guide.service;

import android.graphics.RectF;
import android.graphics.Shader;

import androidx.fragment.app.FragmentActivity;

public interface GuideOverlayPresenter {
    void showHighlight(FragmentActivity fragmentActivity, RectF rectF, float f, Shader shader);

    void showOverlay(FragmentActivity fragmentActivity);
}
