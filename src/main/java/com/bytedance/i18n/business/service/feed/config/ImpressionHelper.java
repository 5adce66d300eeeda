/*
 * Final class with no members.
 */
package com.bytedance.i18n.business.service.feed.config;

public final class ImpressionHelper {}
