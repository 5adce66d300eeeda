/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.bytedance.i18n.business.service.feed.source;

public abstract interface FeedSource
{
}
