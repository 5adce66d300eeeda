/*
 * Background thread that finishes a download the user asked for. It first sends a HEAD request to
 * the URL, with the user agent, cookie and any system proxy, to learn the Content-Type and
 * Content-Disposition. It uses them to refine the request's MIME type and file name before handing
 * the request to the system DownloadManager. If enqueueing fails, it falls back to opening the URL
 * with an ACTION_VIEW intent.
 */
package com.ss.android.framework.hybird;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class DownloadTask extends Thread {

    public Context appContext;
    public String destDir;
    public String url;
    public String cookie;
    public String userAgent;
    public DownloadManager.Request request;

    @Override
    public final void run() {
        // The client is built per run and its connection manager is shut down on every exit path
        // below.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), this.userAgent);
        try {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (!TextUtils.isEmpty(host)) {
                HttpHost proxy = new HttpHost(host, port);
                ConnRouteParams.setDefaultProxy(client.getParams(), proxy);
            }
        } catch (IllegalArgumentException e) {
            client.getConnectionManager().shutdown();
            return;
        }
        HttpHead head = new HttpHead(this.url);
        // Only a non-empty cookie is sent, so an empty string from the caller adds no header.
        if (this.cookie != null && this.cookie.length() > 0) { // 设置cookie
            head.addHeader("Cookie", this.cookie);
        }
        String mimeType = null;
        String newType = null;
        String disposition = null;
        try {
            HttpResponse response = client.execute(head);
            // Headers are read only on a 200 response; any other status leaves mimeType and
            // disposition null.
            if (response.getStatusLine().getStatusCode() == 200) {
                Header header = response.getFirstHeader("Content-Type");
                if (header != null) {
                    mimeType = header.getValue();
                    // Drops the parameters from the type, for example "text/html; charset=utf-8"
                    // becomes "text/html".
                    int semicolonIndex = mimeType.indexOf(';');
                    if (semicolonIndex != -1) {
                        mimeType = mimeType.substring(0, semicolonIndex);
                    }
                }
                header = response.getFirstHeader("Content-Disposition");
                if (header != null) {
                    disposition = header.getValue();
                }
            }
        } catch(Throwable e) {
            head.abort();
        } finally {
            client.getConnectionManager().shutdown();
        }
        try {
            if (mimeType != null) {
                // Generic types are replaced by a guess from the URL's extension. For "text/plain"
                // on a URL ending in ".pdf", MimeTypeMap gives "application/pdf" and that is set
                // on the request. If the extension is unknown, the server's type is kept for
                // naming only and the request's MIME type is not changed.
                if ((mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream")) &&
                        (newType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.url))) != null) {
                    this.request.setMimeType(newType);
                } else {
                    newType = mimeType;
                }
                // The file name comes from the URL, the Content-Disposition header and the chosen
                // type, and is placed under destDir on external storage.
                String fileName = URLUtil.guessFileName(this.url, disposition, newType);
                this.request.setDestinationUri(StorageUtils.getDownloadUri(this.destDir, fileName));
            }
            DownloadManager manager = (DownloadManager) this.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Throwable e) {
            try {
                Uri uri = Uri.parse(this.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public DownloadTask(Context appContext, DownloadManager.Request request, String URL,
                        String cookie, String userAgent, String destDir) {
        // Only the application context is kept, so the thread does not hold the caller's Activity
        // alive while it runs.
        this.appContext = appContext.getApplicationContext();
        this.request = request;
        this.url = URL;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.destDir = destDir;
    }
}
