package com.ralvotix.proxyserver.db;

/**
 * Stored response headers of one cached video: type and full length, per key and cache flag.
 */
public final class HeaderEntry {
    public String key;
    public int flag;
    public String contentType;
    public long contentLength;

    public HeaderEntry(String key, int flag, String contentType, long contentLength) {
        this.key = key;
        this.flag = flag;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
