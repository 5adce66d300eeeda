// Stand-in for Play services' SMS Retriever API (play-services-auth-api-phone, not served here):
// the names of the broadcast that brings a retrieved SMS and of its extras. There is no Play
// services process, so no SMS is ever retrieved on its own.
package com.google.android.gms.auth.api.phone;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }
}
