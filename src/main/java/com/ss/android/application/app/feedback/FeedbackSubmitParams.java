package com.ss.android.application.app.feedback;

/**
 * What one feedback submit sends: the text, the contact, an optional picture (a local file sent
 * with the message, or the uri of one uploaded before) and where it was written from.
 */
public final class FeedbackSubmitParams {
    public String appKey;
    public String content;
    public String contact;
    public String reportType;
    public String reportContent;
    public long userId;
    public String questionId;
    public String from;
    public String filePath;
    public String imageUri;
    public long feedbackId;
    public String source;
    public String position;
}
