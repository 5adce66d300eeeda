/*
 * Derives an int download id from two strings by digesting them joined with an underscore and
 * taking the String hash of the digest.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.IdGenerator;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

public final class DownloadIdGenerator implements IdGenerator {

    @Override
    public final int computeId(String first, String second) {
        // Either input null or empty gives id 0, as does an empty digest.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return 0;
        }
        // For example, first "a" and second "b" digest the text "a_b", and the result is that
        // digest's hashCode, which may be negative.
        String hash = ChunkUtils.digest(String.format("%s_%s", first, second));
        return !TextUtils.isEmpty(hash) ? hash.hashCode() : 0;
    }
}
