package com.ss.android.application.article.buzzad.event;

import android.content.Context;

import com.ss.android.application.article.ad.data.config.AdConfig;

/**
 * Holds the {@link Context} and the {@link AdConfig} of an {@link AdConfig.AdAction}.
 */
public final class AdEnvironment implements AdConfig.AdAction {
  /**
   * Both fields are final and set only in the constructor, so the references never change after
   * creation.
   */
  public final Context context;
  public final AdConfig config;

  public AdEnvironment(final Context context, final AdConfig config) {
    this.context = context;
    this.config = config;
  }
}
