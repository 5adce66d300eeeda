/*
 * Describes one update offered for a channel: the target version, its strategy, and two package
 * descriptions, one full and one patch, each with its own URL, backup URLs, md5, local file name
 * and unpack directory.
 */
package com.bytedance.ies.geckoclient.model;

import java.util.List;

/**
 * 过程组件, 最终下载包的名字为: afterPatchZip
 */
public final class UpdatePackage {
    public int version; //版本号
    public String channel; //实际下载的channel名字
    public String afterPatchZip; //实际的包名
    public GeckoStrategy strategy;
    public PackageInfo2 fullPackage;
    public PackageInfo2 patch;


    @Override
    public String toString() {
        return "UpdatePackage{" +
                "version=" + version +
                ", channel='" + channel + '\'' +
                ", fullPackage=" + fullPackage +
                ", patch=" + patch +
                ", afterPatchZip='" + afterPatchZip + '\'' +
                ", strategy=" + strategy +
                '}';
    }

    /**
     * Static nested, so it can be built without an enclosing UpdatePackage.
     */
    public static final class PackageInfo2 {
        public int version;

        /**
         * 存储在本地的文件名, 资源包名
         */
        public String fileName;
        /**
         * 下载的url地址
         */
        public String url;
        /**
         * 下载备份地址
         */
        public List<String> backupUrls;
        /**
         * 资源解压后的资源存放目录
         */
        public String dirName;
        /**
         * 下载资源包的md5
         */
        public String md5;

        @Override
        public String toString() {
            // Prints only url and md5, so the version, file name, backup URLs and directory do not
            // appear when an UpdatePackage is printed.
            return "Package{" +
                    "url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
