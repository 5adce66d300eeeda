package com.ss.android.buzz.home;

import android.view.View;

public interface ItemClickListener {

  /**
   * buzzIndex is the clicked item's position among buzz items, passed with the clicked view.
   */
  void onItemClick(View view, int buzzIndex);
}
