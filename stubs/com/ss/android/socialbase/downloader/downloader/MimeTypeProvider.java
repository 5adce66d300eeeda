// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

import java.util.List;

/** The mime types whose stored downloads are picked up again. */
public interface MimeTypeProvider {
    List<String> getMimeTypes();
}
