/*
 * Base class whose public channelType field is neither written nor read by CategoryItem's parcel
 * code.
 */
package com.ss.android.application.article.category;

import com.ss.android.application.article.category.dragsortgridview.ChannelType;

public class CategoryBase {
  public ChannelType channelType;
}
