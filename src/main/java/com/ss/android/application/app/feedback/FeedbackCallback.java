package com.ss.android.application.app.feedback;

/**
 * Three outcomes of a load; an error carries a string code and message.
 */
public interface FeedbackCallback {

  void onOpenFeedback(String position, String questionId);

  void onShowFeedback();

  void onEmpty();
}
