// Stand-in for the phone-login SDK's account client (carrier number check, code and password
// sign-in, sign-up with a ticket, platform binding), which is not on the class path. It
// makes no request: every call reports failure with ERROR_UNAVAILABLE at once, so nobody is ever
// signed in.
package com.account.sdk.phone;

import android.content.Context;

public final class PhoneAccountClient {
    public static final int ERROR_UNAVAILABLE = -1;
    public static final String MESSAGE_UNAVAILABLE = "Phone sign-in is not available";

    /** Outcome of a request; ticket is the sign-up ticket a new number gets (null here). */
    public interface Callback {
        void onResult(boolean success, int errorCode, String errorMessage, String ticket);
    }

    private static final PhoneAccountClient INSTANCE = new PhoneAccountClient();

    public static PhoneAccountClient getInstance() {
        return INSTANCE;
    }

    private PhoneAccountClient() {
    }

    /** Carrier (GSMA) login for the number of the current SIM. */
    public void checkMobile(Context context, String mobile, Callback callback) {
        unavailable(callback);
    }

    public void loginWithCode(Context context, String mobile, String code, Callback callback) {
        unavailable(callback);
    }

    public void loginWithPassword(Context context, String mobile, String password, Callback callback) {
        unavailable(callback);
    }

    /** Finishes the sign-up of a new number with the ticket its check returned. */
    public void registerWithTicket(Context context, String ticket, String birthday, Callback callback) {
        unavailable(callback);
    }

    public void bindPlatform(Context context, String platform, Callback callback) {
        unavailable(callback);
    }

    private static void unavailable(Callback callback) {
        callback.onResult(false, ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE, null);
    }
}
