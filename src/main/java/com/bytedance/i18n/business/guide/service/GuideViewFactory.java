/*
 * Factory that builds a guide view from a Context, a View and a parent ViewGroup, and returns a
 * GuideImageCallback rather than the view; the Function0 is a Kotlin no-argument callback
 * returning Unit.
 */
package com.bytedance.i18n.business.guide.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface GuideViewFactory {
    GuideImageCallback createGuideView(Context context, View view, ViewGroup viewGroup, Function0<Unit> zeroArgFunction);
}
