package com.ss.android.framework.image.service;

/**
 * 图片下载
 */
public interface ImageDownloader {

    /**
     *
     * @param url the resource url
     * @param directory the directory to save the file in
     * @param fileName the name of the saved file
     * @param callback the download callback
     */
    void download(String url, String directory, String fileName, ImageDownloadCallback callback);
}
