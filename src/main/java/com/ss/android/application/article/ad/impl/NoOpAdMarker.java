/*
 * Empty AdMarker implementation with no state or behaviour.
 */
package com.ss.android.application.article.ad.impl;

import com.ss.android.application.article.ad.AdMarker;

public final class NoOpAdMarker implements AdMarker {}
