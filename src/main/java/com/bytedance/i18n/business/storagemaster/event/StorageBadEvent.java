/*
 * Event payload that carries total and free storage sizes under Gson field names.
 */
package com.bytedance.i18n.business.storagemaster.event;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.ChannelEventParams;

public final class StorageBadEvent extends ChannelEventParams
{

  @SerializedName("all_size")
  public Long allSize;

  @SerializedName("free_size")
  public Long freeSize;

  /**
   * Supplies the event name under which this payload is tagged.
   */
  @Override
  public final String getTagName()
  {
    return "rd_storage_bad_event";
  }
}
