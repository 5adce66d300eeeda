package com.ss.android.buzz.social;

import com.ss.android.application.social.SocialHelper;

/**
 * Empty implementation.
 */
public final class DefaultSocialHelper implements SocialHelper {
}
