package com.ss.android.application.services;

/**
 * Service marker of the article action handler.
 */
public interface ActionHandler {
}
