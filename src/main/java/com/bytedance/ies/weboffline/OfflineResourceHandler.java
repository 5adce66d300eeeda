/*
 * Serves WebView requests from local files. interceptRequest tries each configured pattern against
 * the URL, takes the text after the match as a path relative to a root directory, and wraps the
 * opened file in a WebResourceResponse. The root is the pattern's entry in MimeTypeRegistry, or
 * rootDir when there is none. A URL listing several comma-separated files after "??" can be served
 * as one concatenated stream. Every path must pass the urlFilter and resolve under its root before
 * it is opened. Build with create, then setPatterns; with no patterns every request returns null.
 */
package com.bytedance.ies.weboffline;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OfflineResourceHandler {
    /**
     * Ends with '/' when set through create, so relative paths can be appended directly.
     */
    public String rootDir;
    public List<Pattern> patterns;
    public boolean enabled = true;
    /**
     * Accepts every directory by default; setting the filter to null also lets everything through,
     * since isAllowed treats null as allow.
     */
    public OfflineUrlFilter urlFilter = new OfflineUrlFilter() {
        @Override
        public final boolean accept(String packageDir) {
            return true;
        }
    };

    public final OfflineResourceHandler setUrlFilter(OfflineUrlFilter offlineUrlFilter) {
        this.urlFilter = offlineUrlFilter;
        return this;
    }

    /**
     * Keyed by the pattern's source string, so patterns with the same source share a root. An
     * empty or missing entry falls back to rootDir.
     */
    private String getPatternRootDir(Pattern pattern) {
        String patternDir = MimeTypeRegistry.getInstance().getRootDir(pattern.toString());
        return TextUtils.isEmpty(patternDir) ? this.rootDir : patternDir;
    }

    /**
     * Looks only at the extension and is case-sensitive: "a.PNG" or "a.txt" yields the empty
     * string, which is passed on unchanged as the MIME type.
     */
    private String guessMimeType(String path) {
        if (path.endsWith(".js")) {
            return "application/x-javascript";
        }
        if (path.endsWith(".css")) {
            return "text/css";
        }
        if (path.endsWith(".html")) {
            return "text/html";
        }
        if (path.endsWith(".ico")) {
            return "image/x-icon";
        }
        if (path.endsWith(".jpeg") || path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".gif")) {
            return "image/gif";
        }
        if (path.endsWith(".woff")) {
            return "font/woff";
        }
        if (path.endsWith(".svg")) {
            return "image/svg+xml";
        }
        return path.endsWith(".ttf") ? "font/ttf" : "";
    }

    /**
     * For example, "/data/off" becomes "/data/off/", so "app/a.js" appends to
     * "/data/off/app/a.js". A null argument throws NullPointerException.
     */
    public static OfflineResourceHandler create(String rootDir) {
        OfflineResourceHandler offlineResourceHandler = new OfflineResourceHandler();
        offlineResourceHandler.rootDir = rootDir;
        if (!offlineResourceHandler.rootDir.endsWith("/")) {
            offlineResourceHandler.rootDir += "/";
        }
        return offlineResourceHandler;
    }

    public final OfflineResourceHandler setPatterns(List<Pattern> list) {
        this.patterns = list;
        return this;
    }

    public final OfflineResourceHandler setEnabled(boolean enabled) {
        // The flag follows the argument.
        this.enabled = enabled;
        return this;
    }

    /**
     * Synchronized with createResponse on this handler, so requests are handled one at a time.
     * Returns null when disabled, when there are no patterns, or when the URL is empty.
     */
    public final synchronized WebResourceResponse interceptRequest(String url) {
        if (this.patterns != null && this.enabled && !this.patterns.isEmpty() && !TextUtils.isEmpty(url)) {
            for (int i = 0; i < this.patterns.size(); i++) {
                Pattern pattern = this.patterns.get(i);
                if (pattern == null) {
                    continue;
                }
                // Combined request "<prefix>??a.js,b.js": served as one stream when all parts share a MIME type.
                Matcher matcher = Pattern.compile(pattern.pattern() + "??").matcher(url);
                WebResourceResponse createResponse = null;
                if (matcher.find()) {
                    int indexOf = url.indexOf("??");
                    if (indexOf > 0) {
                        // The text from one character past the match end up to the first "??" in
                        // the URL becomes a prefix added to every listed file.
                        String prefix = url.substring(matcher.end() + 1, indexOf);
                        String[] split = url.substring(indexOf + 2).split(",");
                        // A single file after "??" is not combined; control falls through to the
                        // single-file lookup.
                        if (split.length > 1) {
                            split[0] = prefix + split[0];
                            String mimeType = guessMimeType(split[0]);
                            boolean sameMimeType = true;
                            // Stops at the first type that differs; "a.js,b.css" leaves
                            // sameMimeType false, and no combined response is built.
                            for (int j = 1; j < split.length; j++) {
                                split[j] = prefix + split[j];
                                if (!TextUtils.equals(guessMimeType(split[j]), mimeType)) {
                                    sameMimeType = false;
                                    break;
                                }
                            }
                            if (sameMimeType) {
                                // If any file is rejected or missing, this yields null, and the
                                // single-file lookup below still runs.
                                createResponse = buildResponse(mimeType, "", openSequence(split, getPatternRootDir(pattern)));
                            }
                        }
                    }
                }
                if (createResponse != null) {
                    return createResponse;
                }
                int end;
                String baseDir;
                Matcher fileMatcher = pattern.matcher(url);
                if (fileMatcher.find()) {
                    end = fileMatcher.end();
                    String relativePath;
                    int queryIndex = url.indexOf("?");
                    int hashIndex = url.indexOf("#");
                    // Cuts at the earlier of '?' and '#'. When only one is present, min gives -1
                    // and max then picks the one that exists: with '?' at 12 and no '#', min is -1
                    // and max is 12.
                    int cutIndex = Math.min(queryIndex, hashIndex);
                    if (cutIndex == -1) {
                        cutIndex = Math.max(queryIndex, hashIndex);
                    }
                    if (cutIndex != -1) {
                        relativePath = url.substring(end, cutIndex);
                    } else {
                        relativePath = url.substring(end);
                    }
                    // Drops one trailing slash, so "app/" becomes "app". A match with nothing
                    // after it moves on to the next pattern.
                    if (relativePath.endsWith("/")) {
                        relativePath = relativePath.substring(0, relativePath.length() - 1);
                    }
                    // The first pattern that leaves a non-empty path returns here, even when the
                    // file is then missing, so the order of patterns decides which one wins.
                    if (!TextUtils.isEmpty(relativePath)) {
                        baseDir = getPatternRootDir(pattern);
                        return createResponse(url, relativePath, baseDir);
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Filters on the root plus the first path segment: base "/r/" and "pkg/js/a.js" give "/r/pkg".
     * A filter that throws counts as a rejection.
     */
    private boolean isAllowed(String baseDir, String relativePath) {
        if (this.urlFilter == null) {
            return true;
        }
        try {
            return this.urlFilter.accept(baseDir + relativePath.split("/")[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null if the filter rejects the path, if the file resolves outside baseDir, or if it
     * cannot be opened. Otherwise the open stream is handed on to buildResponse.
     */
    private InputStream openFile(String relativePath, String baseDir) {
        String path = baseDir + relativePath;
        if (isAllowed(baseDir, relativePath)) {
            File file = new File(path);
            if (!isUnderBase(baseDir, file)) {
                return null;
            }
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the prefix check. The added
     * separator stops "/r/ab" from counting as inside "/r/a". An empty base means the current
     * directory, and an I/O error counts as outside.
     */
    private static boolean isUnderBase(String base, File file) {
        try {
            String basePath = new File(TextUtils.isEmpty(base) ? "." : base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private synchronized WebResourceResponse createResponse(String url, String relativePath, String baseDir) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(relativePath) && this.enabled && baseDir != null) {
            return buildResponse(guessMimeType(relativePath), "", openFile(relativePath, baseDir));
        }
        return null;
    }

    /**
     * A null stream yields null, so any failure upstream means no response. Each response carries
     * "Access-Control-Allow-Origin: *".
     */
    private WebResourceResponse buildResponse(String mimeType, String encoding, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            Map hashMap = new HashMap();
            hashMap.put("Access-Control-Allow-Origin", "*");
            WebResourceResponse webResourceResponse;
            // Only TrueType fonts on API 21 and above use the constructor that takes status 200
            // "OK" and the headers. Every other case uses the three-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !"font/ttf".equals(mimeType)) {
                webResourceResponse = new WebResourceResponse(mimeType, encoding, inputStream);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webResourceResponse.setResponseHeaders(hashMap);
                } else {
                    // Below API 21 setResponseHeaders is unavailable, so the header map is set
                    // through reflection. Any failure is ignored, and the response then has no
                    // header.
                    try {
                        Field field = webResourceResponse.getClass().getField("mResponseHeaders");
                        field.setAccessible(true);
                        field.set(webResourceResponse, hashMap);
                    } catch (Throwable th) {
                    }
                }
            } else {
                webResourceResponse = new WebResourceResponse(mimeType, encoding, 200, "OK", hashMap, inputStream);
            }
            return webResourceResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the filter on every path before opening any file, then opens the files in order. At the
     * first file that resolves outside baseDir or fails to open, the streams opened so far are
     * closed and null is returned. The result reads the files back to back with no separator.
     */
    private InputStream openSequence(String[] relativePaths, String baseDir) {
        int i = 0;
        if (relativePaths.length <= 1) {
            return null;
        }
        for (String relativePath : relativePaths) {
            if (!isAllowed(baseDir, relativePath)) {
                return null;
            }
        }
        List arrayList = new ArrayList();
        StringBuilder stringBuilder = new StringBuilder();
        while (i < relativePaths.length) {
            String path = baseDir + relativePaths[i];
            File file = new File(path);
            if (!isUnderBase(baseDir, file)) {
                closeAll(arrayList);
                return null;
            }
            stringBuilder.append(path);
            stringBuilder.append(i == relativePaths.length - 1 ? "" : ",");
            try {
                arrayList.add(new FileInputStream(file));
                i++;
            } catch (IOException e) {
                e.printStackTrace();
                closeAll(arrayList);
                return null;
            }
        }
        return new SequenceInputStream(Collections.enumeration(arrayList));
    }

    /**
     * Logs a failed close and carries on, so the remaining streams still get closed.
     */
    private static void closeAll(List streams) {
        for (Object stream : streams) {
            try {
                ((InputStream) stream).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
