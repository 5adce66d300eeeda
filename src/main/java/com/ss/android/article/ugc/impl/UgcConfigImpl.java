/*
 * Empty UgcFeature implementation with no fields or methods of its own.
 */
package com.ss.android.article.ugc.impl;

public final class UgcConfigImpl implements UgcFeature{}
