package com.ss.android.application.app.feedback;

/**
 * The feedback page's three bridge actions: feedback, show_feedback and reset_user.
 */
public interface FeedbackCallback {

  void onOpenFeedback(String position, String questionId);

  void onShowFeedback();

  void onResetUser();
}
