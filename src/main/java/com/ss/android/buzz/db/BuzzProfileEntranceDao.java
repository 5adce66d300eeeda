/*
 * Declares persistence for profile entrance beans: insert, update, and lookup of stored rows by
 * id.
 */
package com.ss.android.buzz.db;

import com.ss.android.buzz.profile.BuzzProfileEntranceBean;

import java.util.List;

public interface BuzzProfileEntranceDao {
  void insertEntrance(BuzzProfileEntranceBean buzzProfileEntranceBean);

  void updateEntrance(BuzzProfileEntranceBean buzzProfileEntranceBean);

  List<BuzzProfileEntranceBean> getEntrancesById(String id);
}
