/*
 * Serves local http sessions that replay a video's cached bytes and then stream the rest from the
 * origin. getProxyUrl packs the disk flag, reload flag, key and origin url into a loopback url.
 * start runs an accept loop on a cached thread pool, and serve parses that url back, looks up the
 * stored length and type, writes one 200 response and appends new origin bytes to the cache file.
 * The caches and header store are set from outside and read on each request.
 */
package com.ralvotix.proxyserver;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvotix.proxyserver.db.HeaderEntry;
import com.ralvotix.proxyserver.db.VideoHeaderStore;
import com.ralvotix.proxyserver.util.KeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The local video proxy: a server on 127.0.0.1 that answers a proxy url with the video's bytes,
 * first what its cache file holds (the plain disk cache or the LRU cache, as the preloader fills
 * them), then the rest fetched from the origin and written on into that file. It tracks the keys
 * of open proxy sessions.
 */
public final class ProxyRegistry {
    private static volatile ProxyRegistry instance;

    public volatile DiskCache diskCache;
    public volatile DiskLruCache diskLruCache;
    public volatile VideoHeaderStore headerStore;
    public volatile boolean started;
    /**
     * Concurrent because each session runs on its own thread; two sessions with the same key share
     * one entry, and the first to end removes it for both.
     */
    public final Set<String> activeKeys = ConcurrentHashMap.newKeySet();

    public static ProxyRegistry getInstance() {
        if (instance == null) {
            synchronized (ProxyRegistry.class) {
                if (instance == null) {
                    instance = new ProxyRegistry();
                }
            }
        }
        return instance;
    }

    private volatile ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Opens the server socket once; each connection is served on its own thread. */
    public void start() {
        // started is set even when opening the socket fails below; getProxyUrl also checks
        // serverSocket, so urls then fall back to the origin url.
        started = true;
        if (serverSocket != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
        } catch (IOException ignored) {
        }
    }

    /**
     * The proxy url that plays urls[0] through the cache (the plain disk cache when toDiskCache);
     * urls[0] itself while the proxy or its cache is not set up. forceReload drops what is cached.
     */
    public String getProxyUrl(boolean toDiskCache, boolean forceReload, String key, String[] urls) {
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        ServerSocket socket = serverSocket;
        // With the LRU cache this check calls getFile, which already registers the key in that
        // cache.
        if (!started || socket == null || cacheFile(toDiskCache, urls[0]) == null) {
            return urls[0];
        }
        // Uri.encode escapes the key and the origin url, so their own ? and & characters cannot
        // split this query.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/?disk=" + (toDiskCache ? 1 : 0)
                + "&reload=" + (forceReload ? 1 : 0) + "&key=" + Uri.encode(key) + "&url=" + Uri.encode(urls[0]);
    }

    private File cacheFile(boolean toDiskCache, String url) {
        String cacheKey = KeyUtils.generateKey(url);
        if (toDiskCache) {
            DiskCache cache = diskCache;
            return cache == null ? null : cache.getFile(cacheKey);
        }
        DiskLruCache lruCache = diskLruCache;
        return lruCache == null ? null : lruCache.getFile(cacheKey);
    }

    private void serve(Socket client) {
        String key = null;
        Response response = null;
        try {
            String requestLine = readHead(client.getInputStream());
            String[] parts = requestLine.split(" ");
            // The request target is put after a fixed host so Uri can parse its query; a request
            // line with no target becomes / and yields a null url, and so a 404.
            Uri uri = Uri.parse("http://127.0.0.1" + (parts.length > 1 ? parts[1] : "/"));
            String url = uri.getQueryParameter("url");
            key = uri.getQueryParameter("key");
            // Only the exact value 1 picks the plain disk cache; any other or missing value means
            // the LRU cache.
            boolean toDiskCache = "1".equals(uri.getQueryParameter("disk"));
            File file = url == null ? null : cacheFile(toDiskCache, url);
            OutputStream out = client.getOutputStream();
            if (file == null) {
                out.write("HTTP/1.1 404 Not Found\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (key != null) {
                activeKeys.add(key);
            }
            if ("1".equals(uri.getQueryParameter("reload")) && file.exists()) {
                file.delete();
            }
            int flag = toDiskCache ? 1 : 0;
            String cacheKey = KeyUtils.generateKey(url);
            VideoHeaderStore store = headerStore;
            HeaderEntry entry = store == null ? null : store.getEntry(cacheKey, flag);
            long cached = file.exists() ? file.length() : 0;
            // Without a stored entry the file never counts as complete, so the origin is asked
            // again from the cached length.
            boolean complete = entry != null && cached >= entry.contentLength;
            if (!complete) {
                // Open-ended range from the first missing byte: 300000 cached bytes give
                // bytes=300000-.
                Request request = new Request.Builder().url(url).header("Range", "bytes=" + cached + "-")
                        .header("Vpwp-Key", cacheKey).header("Vpwp-Flag", String.valueOf(flag)).build();
                response = ProxyManager.getClient().newCall(request).execute();
                // A 416 passes this check: the cached bytes are still served, and the body is
                // skipped below because the response is not successful.
                if (!response.isSuccessful() && response.code() != 416) {
                    String status = "HTTP/1.1 " + response.code() + " Error\r\nConnection: close\r\n\r\n";
                    response.close();
                    out.write(status.getBytes(StandardCharsets.US_ASCII));
                    return;
                }
            }
            String type = entry != null && entry.contentType != null ? entry.contentType
                    : response != null && response.header("Content-Type") != null ? response.header("Content-Type") : "video/mp4";
            // Always a 200 with no Content-Length and Connection: close, so the client reads until
            // the socket closes; the incoming request's Range header is not read.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            byte[] buffer = new byte[8192];
            int read;
            if (cached > 0) {
                InputStream in = new FileInputStream(file);
                try {
                    // Capped at the length measured above, so bytes another writer appends
                    // meanwhile are not sent a second time after the origin's.
                    long remaining = cached;
                    while (remaining > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                        out.write(buffer, 0, read);
                        remaining -= read;
                    }
                } finally {
                    in.close();
                }
            }
            ResponseBody body = response == null ? null : response.body();
            if (body != null && response.isSuccessful()) {
                // An origin that ignores the range answers from byte 0: what is cached is skipped.
                long skip = response.code() == 206 ? 0 : cached;
                long length = body.contentLength();
                // A 206 length counts only the remaining bytes: 300000 cached plus 700000 gives
                // 1000000; a 200 length is already the whole.
                long total = length < 0 ? -1 : response.code() == 206 ? cached + length : length;
                // Stored only when no entry exists, so a known length or type is never replaced
                // here.
                if (store != null && entry == null && total > 0) {
                    store.putEntry(new HeaderEntry(cacheKey, flag, response.header("Content-Type"), total));
                }
                InputStream in = body.byteStream();
                RandomAccessFile cacheOut = new RandomAccessFile(file, "rw");
                try {
                    cacheOut.seek(cached);
                    while ((read = in.read(buffer)) != -1) {
                        // Example for a 200 with skip 10000: the first 8192-byte read is all
                        // skipped, leaving 1808; the next read writes its last 6384 bytes to both
                        // the file and the client.
                        int from = (int) Math.min(skip, read);
                        skip -= from;
                        if (read > from) {
                            cacheOut.write(buffer, from, read - from);
                            out.write(buffer, from, read - from);
                        }
                    }
                } finally {
                    cacheOut.close();
                }
            }
            if (response != null) {
                response.close();
            }
            out.flush();
        } catch (IOException ignored) {
        } finally {
            if (response != null) {
                response.close();
            }
            if (key != null) {
                activeKeys.remove(key);
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the request's head and answers its first line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            // matched counts progress through \r\n\r\n, wanting \r at even counts and \n at odd
            // ones; a stray \r restarts it at 1 and any other byte at 0. The loop also stops at
            // end of stream, so the head may be cut short.
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        String text = head.toString("US-ASCII");
        int end = text.indexOf("\r\n");
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * Drops every open session.
     */
    public void cancelAll() {
        // Only the tracking set is cleared: running sessions keep serving, and their own removal
        // on exit then finds nothing.
        activeKeys.clear();
    }
}
