// Stand-in for the APM SDK's multipart upload request: a multipart/form-data POST over
// HttpURLConnection, optionally gzipped.
package com.bytedance.apm.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class MultipartRequest {
    private static final String LINE = "\r\n";
    private final String url;
    private final String charset;
    private final boolean gzip;
    private final String boundary = "----apm" + System.currentTimeMillis();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public MultipartRequest(String url, String charset, boolean gzip) {
        this.url = url;
        this.charset = charset;
        this.gzip = gzip;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** One file part named fieldName, with its own part headers. */
    public void addFilePart(String fieldName, File file, Map<String, String> partHeaders) throws IOException {
        StringBuilder head = new StringBuilder("--").append(boundary).append(LINE)
                .append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(file.getName()).append('"').append(LINE)
                .append("Content-Type: application/octet-stream").append(LINE);
        for (Map.Entry<String, String> header : partHeaders.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append(LINE);
        }
        body.write(head.append(LINE).toString().getBytes(charset));
        body.write(Files.readAllBytes(file.toPath()));
        body.write(LINE.getBytes(charset));
    }

    /** Sends the request and returns the response body; an error status throws. */
    public String finish() throws IOException {
        body.write(("--" + boundary + "--" + LINE).getBytes(charset));
        byte[] bytes = body.toByteArray();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (gzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(bytes);
            }
            bytes = zipped.toByteArray();
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        int status = connection.getResponseCode();
        if (status < 200 || status >= 300) {
            connection.disconnect();
            throw new IOException("status " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                response.write(buffer, 0, n);
            }
            return response.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}
