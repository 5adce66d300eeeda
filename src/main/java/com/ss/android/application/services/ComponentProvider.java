package com.ss.android.application.services;

/**
 * Service that makes the handler of actions on an article.
 */
public interface ComponentProvider {
  ArticleActionHandler createComponent();
}
