/*
 * Listener for account switch results, with a helper that forwards errors.
 */
package com.ss.android.buzz.switchaccount;

public interface SwitchAccountListener {

    public void onAccountSwitched(final AccountInfo newAccount);

    public void onError(int errorCode, String errorMessage);

    public static final class SwitchAccountListenerDefaults {

        // The message is always passed as null.
        public static void onError(SwitchAccountListener switchAccountListener, int i, String msg, int mask, Object magic){
            // The mask and magic arguments are ignored.
            switchAccountListener.onError(i, null);
        }
    }
}
