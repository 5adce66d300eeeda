/*
 * Final class implementing FeedSource that adds no fields or behavior.
 */
package com.bytedance.i18n.business.service.feed.source.impl;

import com.bytedance.i18n.business.service.feed.source.FeedSource;

public final class DefaultFeedSource
  implements FeedSource
{
}
