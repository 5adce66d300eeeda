/*
 * Sends files as a multipart request to the given URL with extra headers and turns the server's
 * JSON reply into an HttpResponse built from its error_code and message. Files that do not exist
 * are skipped.
 */
package com.bytedance.apm.util;

import android.text.TextUtils;

import com.bytedance.apm.net.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要上传文件的文件上传逻辑
 */
public final class MultipartUploader {

    /**
     * 上传文件到服务端
     *
     * @param url     服务端地址
     * @param files   需要上传的文件列表
     * @param headers 需要添加的 header
     * @return 请求结果
     */
    public static com.bytedance.services.apm.api.HttpResponse upload(String url, List<File> files, Map<String, String> headers) {
        try {
            MultipartRequest upload = new MultipartRequest(url, "UTF-8", false);
            if (files != null && !files.isEmpty()) {
                for (File file : files) {
                    if (file.exists()) {
                        // Each file part gets its own empty header map and uses the file name as
                        // its part name.
                        Map<String, String> header = new HashMap<String, String>();
                        upload.addFilePart(file.getName(), file, header);
                    }
                }
            }

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    upload.addHeader(header.getKey(), header.getValue());
                }
            }
            String responseResult = upload.finish();

            // Stays null when the reply is empty or not valid JSON, and null is also returned on
            // IOException; missing fields default to code 0 and an empty message.
            com.bytedance.services.apm.api.HttpResponse res = null;
            if (!TextUtils.isEmpty(responseResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseResult);
                    int code = jsonObject.optInt("error_code", 0);
                    String message = jsonObject.optString("message", "");
                    // getBytes uses the platform default charset.
                    res = new com.bytedance.services.apm.api.HttpResponse(code, message.getBytes());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return res;
        } catch (IOException e) {
            return null;
        }
    }
}
