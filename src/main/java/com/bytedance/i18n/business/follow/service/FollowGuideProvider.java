/*
 * Creates follow guide views through showGuide, which takes an anchor view, a scene, a guide
 * option, the followed ids, a match count, show rules and a click callback. FollowGuideDefaults
 * adds a static wrapper that forwards to a given provider.
 */
package com.bytedance.i18n.business.follow.service;

import android.content.Context;
import android.view.View;

import com.ss.android.buzz.follow.guide.GuideOption;
import com.ss.android.helolayer.config.ShowRules;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FollowGuideProvider {

  /**
   * 创建guide
   *
   * @return FollowGuideView
   */
  public FollowGuideView showGuide(Context context, View showAnchor, String scene,
      GuideOption guideOption, List<String> batchFollowedIds, int matchCount, ShowRules showRules,
      Function0<Unit> onClick);

  final class FollowGuideDefaults {

    /**
     * 调用 showGuide，onClick 总是传 null，最后三个参数不使用
     */
    public static FollowGuideView showGuideWithDefaults(FollowGuideProvider followGuideProvider,
        Context anyMethod9Parameters, View bind, String method, GuideOption guideOption,
        List showAnchor, int s, ShowRules scene, Function0 guideContent, int params,
        Object obj) {
      // Arguments map by position: showAnchor becomes batchFollowedIds, s becomes matchCount and
      // scene becomes showRules. The result is whatever the provider returns.
      return followGuideProvider.showGuide(
          anyMethod9Parameters, bind, method, guideOption, showAnchor,
          s, scene, null
      );
    }
  }


}
