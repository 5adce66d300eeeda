/*
 * Empty final implementation of SocialFeature that declares no members.
 */
package com.ss.android.application.social;

import com.ss.android.buzz.social.SocialFeature;

public final class SocialSyncAdapter implements SocialFeature {
}
