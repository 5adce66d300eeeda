/*
 * ShareTag implementation that adds no members of its own.
 */
package com.ss.android.application.social.share;

import com.ss.android.application.article.share.ShareTag;

public final class SocialShareProvider implements ShareTag {
}
