/*
 * Mutable record, one per channel, of a package going through an update, holding its version,
 * unpacked directory, archive and patch names, extra file, state, stored flag and any captured
 * exception.
 */
package com.bytedance.ies.geckoclient.model;

/**
 * 过程中使用的类，包含了增量包和全量包相关的数据
 */
public final class GeckoPackage {
    public int version; //版本号
    public String channel; //实际下载的channel名字
    public String dir; //解压后的资源包
    public int state;
    public String zipName; // 解压之前的名字
    public String patchName; // 解压之前的名字
    public String extra; // 附加文件
    public boolean localInfoStored;
    public UpdatePackage updatePackage;
    public Exception exception  = null;

    /**
     * Only the channel is set at construction, and every other field starts at its default.
     */
    public GeckoPackage(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // state is left out, so it does not appear in this text.
        return "GeckoPackage{" +
                "version=" + version +
                ", channel='" + channel + '\'' +
                ", dir='" + dir + '\'' +
                ", zipName='" + zipName + '\'' +
                ", patchName='" + patchName + '\'' +
                ", extra='" + extra + '\'' +
                ", isLocalInfoStored=" + localInfoStored +
                ", updatePackage=" + updatePackage +
                ", e=" + exception +
                '}';
    }
}
