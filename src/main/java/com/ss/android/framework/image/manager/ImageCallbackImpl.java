/*
 * Empty final implementation of ImageCallback that declares no members of its own.
 */
package com.ss.android.framework.image.manager;

import com.bytedance.i18n.business.framework.legacy.service.image.ImageCallback;

public final class ImageCallbackImpl implements ImageCallback {
}
