/*
 * Holds a fixed catalogue of preloaded resources: one channel package and the asset paths it
 * contains, filled in init. Three lazy views index the catalogue. One maps a path to its entry for
 * ResourceFileResolver, one maps a name to its package, and one lists channel names, which
 * ResourcePreloadProvider returns. Because each view is built on its first read, anything added to
 * the lists afterwards does not appear in it. channelGroups starts empty here and is read only as
 * resolveFile's fallback.
 */
package com.ss.android.buzz.resourcepreloader.collector

import com.google.gson.annotations.SerializedName

/**
 * AssetEntry ties a relative path to the channel that holds it. ZipPackage defaults zipSize to 300
 * when it is not given. ChannelGroup's fields may be null, and only channel is read here, as a
 * substring of a requested path.
 */
object PreloadRegistry {

    /**
     * 预置文件索引表
     */
    class AssetEntry(
        @SerializedName("path") val assetsPath: String,
        @SerializedName("channel")val channel: String,
    )

    /**
     * 渠道预置文件
     */
    class ZipPackage(
        /** channel 名称 **/
        @SerializedName("name") val name: String,

        /** 预估状态下, zip包大小 **/
        @SerializedName("zip_size")
        val zipSize: Int = 300
    )

    /**
     * 渠道分组
     */
    class ChannelGroup {

        /** 分组名称 **/
        @SerializedName("channel")
        var channel: String? = null

        /** 分组目录 **/
        @SerializedName("group_dir")
        var groupDir: String? = null

    }

    // 需要预置的channel
    val zipPackages = mutableListOf<ZipPackage>()

    // 所需要预置的资源文件
    val assetEntries = mutableListOf<AssetEntry>()

    // 需要预置channel groups
    val channelGroups = mutableListOf<ChannelGroup>()

    /**
     * If a path appears twice, the later entry replaces the earlier one.
     */
    val resourceFileMap by lazy {
        hashMapOf<String, AssetEntry>().apply {
            assetEntries.forEach { put(it.assetsPath, it) }
        }
    }

    /**
     * Duplicate package names keep the last package.
     */
    val channelsOfMap by lazy {
        hashMapOf<String, ZipPackage>().apply {
            zipPackages.forEach { put(it.name, it) }
        }
    }

    /**
     * Keeps list order and duplicates, which channelsOfMap drops.
     */
    val channelsOfString by lazy {
        ArrayList<String>(zipPackages.size).apply {
            zipPackages.forEach { this.add(it.name) }
        }
    }

    /**
     * Runs before any lazy view can be read, so the views always include these entries.
     */
    init {
        zipPackages.add(ZipPackage(name = "lite_preload_resource_109_1", zipSize = 300))
        // All 18 entries name the single package added above, so every registered path resolves to
        // that one channel.
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_movies_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_tv_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_games_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_trendings_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_discover_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/pic_groups_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry("discover/pic_cricket_bg.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_movies.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_tv.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_ws.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_hot.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_discover.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_group.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "discover/icon_cricket.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "cricket/pic_cricket_setting.jpg", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "media_chooser/ic_camera_spaceholder.jpg", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "ug/lucky_draw/pic_update_dialog_vision.png", channel = "lite_preload_resource_109_1"))
        assetEntries.add(AssetEntry(assetsPath = "status/status_banner.jpg", channel = "lite_preload_resource_109_1"))
    }
}
