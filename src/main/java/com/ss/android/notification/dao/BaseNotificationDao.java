package com.ss.android.notification.dao;

import com.ss.android.notification.model.NotificationBean;

import java.util.List;

/** The stored notifications: read those still valid, add, and drop the old ones. */
public interface BaseNotificationDao {
    List<NotificationBean> getNotifications(int validTimeInSecond);

    void insertNotifications(List<NotificationBean> beans);

    void deleteNotifications(int deleteBeforeInSeconds);
}
