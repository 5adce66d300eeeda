/*
 * Holds profile constants: four string tab keys, a request code of 123 and an info key. The last
 * two are non-final statics set in the static initializer, so other code can reassign them.
 */
package com.ss.android.buzz.nativeprofile;

public final class ProfileConstants {
    public static final ProfileConstants INSTANCE;
    public static int profileRequestCode;
    public static final String TAB_POST = "post";
    public static final String TAB_QA = "buzz_qa";
    public static final String TAB_SAVED = "saved";
    public static final String TAB_FOLLOWING = "following";
    public static String profileInfoKey;

    static {
        profileRequestCode = 123;
        profileInfoKey = "key_profile_info";
        INSTANCE = new ProfileConstants();
        profileRequestCode = 123;
        profileInfoKey = "key_profile_info";
    }
}
