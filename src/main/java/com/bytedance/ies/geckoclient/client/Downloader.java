package com.bytedance.ies.geckoclient.client;

import android.util.Pair;
import java.util.List;

/**
 * How the gecko client talks to its server: a GET and a form POST answering the body as text, and
 * a download of a url into a file.
 */
public interface Downloader {
    String get2(String url) throws Exception;

    String post2(String url, List<Pair<String, String>> parameters) throws Exception;

    boolean download(String from, String to) throws Exception;
}
