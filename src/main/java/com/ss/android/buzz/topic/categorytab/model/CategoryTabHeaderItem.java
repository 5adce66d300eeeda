/*
 * Data-free CategoryTabItem subtype; its class alone identifies the header entry.
 */
package com.ss.android.buzz.topic.categorytab.model;

public final class CategoryTabHeaderItem
  extends CategoryTabItem
{
}
