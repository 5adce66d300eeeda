package com.ss.android.buzz.im;

import androidx.lifecycle.LiveData;

public interface ImUnreadRepository {

  /**
   * As LiveData, new observers get the latest count and then later updates.
   */
  LiveData<ImUnreadCount> getUnreadCount();
}
