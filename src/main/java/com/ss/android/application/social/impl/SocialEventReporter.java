/*
 * Reports profile-editing outcomes as statistics events. Each method fills one StatisticEventUtils
 * event from its arguments and hands it to EventReporter. The two interface methods cover name and
 * photo edits, and the two static helpers cover whole-profile and single-item results.
 */
package com.ss.android.application.social.impl;

import android.content.Context;

import com.ss.android.buzz.social.SocialShareHandler;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;

public final class SocialEventReporter implements SocialShareHandler {

  @Override
  public void onEditName(Context context, String result, String logextra) {
    StatisticEventUtils.EditName editName = new StatisticEventUtils.EditName();
    editName.result = result;
    editName.logextra = logextra;
    // Reports with the given context as is, while the other three methods pass its application
    // context.
    EventReporter.report(context, editName);
  }

  public static void onModifyUserProfileResult(Context context, String result, int errorCode) {
    StatisticEventUtils.ModifyUserProfileResult modifyUserProfileResult = new StatisticEventUtils
        .ModifyUserProfileResult();
    modifyUserProfileResult.result = result;
    modifyUserProfileResult.errorCode = errorCode;
    EventReporter.report(context.getApplicationContext(), modifyUserProfileResult);
  }

  public static void onModifyUserProfileItemResult(Context context, String type, String result) {
    StatisticEventUtils.ModifyUserProfileItemResult modifyUserProfileItemResult = new
        StatisticEventUtils.ModifyUserProfileItemResult();
    // Both strings are passed through unchanged, and no checking happens here.
    modifyUserProfileItemResult.type = type;
    modifyUserProfileItemResult.result = result;
    EventReporter.report(context.getApplicationContext(), modifyUserProfileItemResult);
  }

  @Override
  public void onEditProfilePhoto(Context context, String result, String logextra) {
    StatisticEventUtils.EditProfilePhoto editProfilePhoto = new StatisticEventUtils
        .EditProfilePhoto();
    editProfilePhoto.result = result;
    editProfilePhoto.logextra = logextra;
    EventReporter.report(context.getApplicationContext(), editProfilePhoto);
  }
}
