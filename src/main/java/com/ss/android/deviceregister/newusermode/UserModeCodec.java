package com.ss.android.deviceregister.newusermode;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The form the user mode data takes on the clipboard: its JSON in URL-safe Base64.
 */
public final class UserModeCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private UserModeCodec() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The decoded text, or null when the text is not in this form. */
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
