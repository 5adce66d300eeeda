package com.ss.android.application.article.buzzad.event;

import android.content.Context;

import com.ss.android.application.article.ad.model.data.AdData;

/**
 * Holds the {@link Context} and the ad ({@link AdData}) of an {@link AdData.AdAction}.
 */
public final class AdEnvironment implements AdData.AdAction {
  /**
   * Both fields are final and set only in the constructor, so the references never change after
   * creation.
   */
  public final Context context;
  public final AdData config;

  public AdEnvironment(final Context context, final AdData config) {
    this.context = context;
    this.config = config;
  }
}
