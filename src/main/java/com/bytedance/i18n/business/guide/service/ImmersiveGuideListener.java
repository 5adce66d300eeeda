/*
 * Listener told when an immersive guide of a given ImmersiveGuideType is shown or dismissed.
 */
package com.bytedance.i18n.business.guide.service;

public interface ImmersiveGuideListener {
    void onImmersiveGuideDismissed(ImmersiveGuideType immersiveGuideType);

    void onImmersiveGuideShown(ImmersiveGuideType immersiveGuideType);
}
