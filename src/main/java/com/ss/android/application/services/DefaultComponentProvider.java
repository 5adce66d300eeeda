/*
 * Default ComponentProvider that returns a new NoOpArticleActionHandler on every call.
 */
package com.ss.android.application.services;

public final class DefaultComponentProvider implements ComponentProvider {
  @Override
  public ArticleActionHandler createComponent() {
    return new NoOpArticleActionHandler();
  }
}
