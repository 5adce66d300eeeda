/*
 * Exposes an account authenticator to the Android account framework through a bound service.
 * onBind hands out the binder of an inner AbstractAccountAuthenticator subclass, and creates it
 * first if onCreate left the field null. Every authenticator operation throws
 * UnsupportedOperationException, so the service gives the system an authenticator to bind to but
 * handles no account, credential or token request.
 */
package com.jalnelin.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AccountAuthService extends Service {

    public static final String TAG = "AccountAuthService";

    /**
     * Set in onCreate and again lazily in onBind. Because onCreate swallows any Throwable, the
     * field can still be null on first bind, and onBind's null check retries construction there
     * instead of dereferencing null.
     */
    public AccountAuthenticator mAuthenticator;

    @Override
    public IBinder onBind(Intent intent) {
        if (mAuthenticator == null) {
            mAuthenticator = new AccountAuthenticator(getApplicationContext());
        }
        // The account manager talks to this binder, and each call on it reaches one of the
        // overrides below.
        return mAuthenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mAuthenticator = new AccountAuthenticator(getApplicationContext());
        } catch (Throwable throwable) {
        }
    }

    /**
     * Each override throws UnsupportedOperationException, so any request the account manager
     * forwards, such as adding an account, confirming credentials or fetching a token, fails with
     * that exception instead of returning a result Bundle.
     */
    public class AccountAuthenticator extends AbstractAccountAuthenticator {
        public AccountAuthenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String s) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
