/*
 * Exposes UGC constants through one shared holder instance, which is an implicitly static
 * interface field; the save-to-album key is a static string on that holder.
 */
package com.ss.android.application.ugc;

/**
 * Constants used in UGC module
 */
public interface UgcConstants {
    UgcConstantsHolder holder = UgcConstantsHolder.instance;

    final class UgcConstantsHolder {
        public static final UgcConstantsHolder instance = new UgcConstantsHolder();
        // Constants
        public static final String saveToAlbumKey = "KEY_APP_SAVE_TO_ALBLUM";
    }
}
