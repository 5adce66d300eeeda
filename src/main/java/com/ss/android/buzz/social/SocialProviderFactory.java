/*
 * Builds a ShareSessionFactory from an Android Context.
 */
package com.ss.android.buzz.social;

import android.content.Context;

import com.ss.android.application.social.ShareSessionFactory;

public interface SocialProviderFactory {
    ShareSessionFactory create(Context context);
}
