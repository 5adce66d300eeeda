package com.ss.android.application.app.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Keeps the most recent API requests of the process: the urls handed to {@link Tracker#track} and
 * the status of the last responses, for diagnostics. At most {@link #MAX_ENTRIES} of each are kept.
 */
public final class NetworkTracker {
    public static final int MAX_ENTRIES = 20;

    private static final NetworkTracker INSTANCE = new NetworkTracker();

    public final Tracker tracker = new Tracker();
    private final ArrayDeque<String> responses = new ArrayDeque<>();

    public static NetworkTracker getInstance() {
        return INSTANCE;
    }

    /** Records "code url" of a finished call. */
    public void onResponse(Response<?> response) {
        if (response == null) {
            return;
        }
        String entry = response.code() + " " + response.raw().request().url();
        synchronized (responses) {
            if (responses.size() >= MAX_ENTRIES) {
                responses.removeFirst();
            }
            responses.addLast(entry);
        }
    }

    public List<String> getRecentResponses() {
        synchronized (responses) {
            return new ArrayList<>(responses);
        }
    }

    public static final class Tracker {
        private final ArrayDeque<String> urls = new ArrayDeque<>();

        public void track(String url) {
            if (url == null) {
                return;
            }
            synchronized (urls) {
                if (urls.size() >= MAX_ENTRIES) {
                    urls.removeFirst();
                }
                urls.addLast(url);
            }
        }

        public List<String> getRecentUrls() {
            synchronized (urls) {
                return new ArrayList<>(urls);
            }
        }
    }
}
