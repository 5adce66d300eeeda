package com.ss.android.application.article.ad.impl;

import com.ss.android.application.article.ad.AdPlaceholder;

/**
 * Stateless implementation of the member-less AdPlaceholder interface.
 */
public final class NoOpPlaceholder implements AdPlaceholder {}
