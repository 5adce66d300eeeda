package com.ss.android.buzz.feed.framework.headerfooter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.uilib.feed.status.FeedStatusController;

/**
 * Creates a FeedStatusController from a LayoutInflater and a parent ViewGroup. Each implementation
 * decides how the view is built.
 */
public interface HeaderFooterFactory {
    FeedStatusController createView(LayoutInflater layoutInflater, ViewGroup parent);
}
