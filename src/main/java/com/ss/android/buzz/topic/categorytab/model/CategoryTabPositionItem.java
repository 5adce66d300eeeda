/*
 * CategoryTabItem subtype carrying only an immutable int position set at construction.
 */
package com.ss.android.buzz.topic.categorytab.model;

public final class CategoryTabPositionItem
  extends CategoryTabItem
{
  public final int position;

  public CategoryTabPositionItem(int position)
  {
    this.position = position;
  }
}
