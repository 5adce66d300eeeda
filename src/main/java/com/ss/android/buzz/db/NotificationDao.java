/*
 * Redeclares the base notification DAO's methods for this database: fetching within a validity
 * window in seconds, bulk insert, and deletion by a cutoff in seconds.
 */
package com.ss.android.buzz.db;

import com.ss.android.notification.dao.BaseNotificationDao;
import com.ss.android.notification.model.NotificationBean;

import java.util.List;

public interface NotificationDao extends BaseNotificationDao {
    @Override
    List<NotificationBean> getNotifications(int validTimeInSecond);

    @Override
    void insertNotifications(List<NotificationBean> beans);

    @Override
    void deleteNotifications(int deleteBeforeInSeconds);
}
