package com.bytedance.i18n.business.framework.legacy.service.image;

/**
 * The image callback service; ImageCallbackImpl implements it and it declares no members.
 */
public interface ImageCallback {
}
