/*
 * Loads a JSON emoji config from an offline-resource directory once, keeps the configured emojis
 * whose PNG file exists, and serves their drawables. loadConfig fills entries and entriesByName,
 * and every public accessor calls it first, so callers need no setup order. Drawables are decoded
 * lazily from emoji_<code>.png in the same directory. Decoded bitmaps are held in bitmapCache, and
 * each request gets a new BitmapDrawable around the cached bitmap.
 */
package com.ss.android.dynamic.publisher.emoji.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.dynamic.publisher.emoji.parser.EmojiParser
import com.ss.android.dynamic.publisher.utils.TextFileReader
import com.ss.android.framework.FrameworkGlobals
import java.io.File
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray

object EmojiCache {
    /**
     * Set before the config is read, so a later call never reads it again, even if the first read
     * was empty or threw.
     */
    private val loaded = AtomicBoolean(false)
    private const val configFileName = "emoji_config.txt"
    /**
     * Keyed by EmojiItem.value; a duplicate value replaces the earlier item here while entries
     * keeps both.
     */
    private val entriesByName = HashMap<String, EmojiItem>()
    private val entries = mutableListOf<EmojiItem>()
    /**
     * A null value marks a file that failed to decode, so it is not decoded again; keys are weak,
     * so an entry can vanish once its boxed Int key is no longer strongly held, and the next
     * request decodes again.
     */
    private val bitmapCache = WeakHashMap<Int, Bitmap?>()
    private val emojiDir =
        ServiceRegistry.getFirst(OfflineResourceManager::class.java).getName() + "/emoji/"

    val emojiList: List<EmojiItem>
        get() {
            loadConfig()
            // filterNotNull returns a new list, so callers get a snapshot rather than the backing
            // list.
            return entries.filterNotNull()
        }

    fun loadConfig() {
        if (loaded.getAndSet(true)) {
            return
        }
        val configStr = TextFileReader.readTextFile(FrameworkGlobals.application, resolvePath(configFileName))

        try {
            if (!TextUtils.isEmpty(configStr)) {
                val jsonArray = JSONArray(configStr)
                for (item in EmojiParser.parseEmojis(jsonArray)) {
                    val emojiFile = File(getEmojiPath(item.code))
                    // Items without a matching emoji_<code>.png are dropped, so getEmojiCode
                    // reports them as unknown.
                    if (emojiFile.exists()) {
                        // Marks the item as loaded; getEmojiCode returns this 0 for every known
                        // name and -1 for any other.
                        item.index = 0
                        entriesByName[item.value] = item
                        entries.add(item)
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed JSON throws in the JSONArray constructor before anything is added, leaving
            // both collections empty for good.
            e.printStackTrace()
        }
    }

    private fun getEmojiPath(emojiCode: Int): String {
        val fileName = "emoji_$emojiCode.png"
        return resolvePath(fileName)
    }

    private fun resolvePath(fileName: String) = emojiDir + fileName

    fun getEmojiCode(value: String): Int {
        loadConfig()
        return entriesByName[value]?.index ?: -1
    }

    private fun decodeBitmap(file: File): Bitmap? {
        // An empty file yields null, which getDrawableByCode then caches as a failed decode.
        if (file.length() == 0L) {
            return null
        }
        val options = BitmapFactory.Options()
        // The PNG is treated as 320 dpi and scaled to the device dpi (density × 160): at density
        // 3.0 the target is 480, so a 64 px image decodes as 96 px.
        options.inDensity = 320
        options.inTargetDensity = (FrameworkGlobals.application.resources.displayMetrics.density * 160).toInt()
        return try {
            BitmapFactory.decodeFile(file.absolutePath, options)
        } catch (e: Throwable) {
            null
        }
    }

    fun getDrawableByName(name: String): Drawable? {
        loadConfig()
        val item = entriesByName[name]
        // An unknown name becomes code -1, which looks up emoji_-1.png.
        return getDrawableByCode(item?.code ?: -1)
    }

    fun getDrawableByCode(emojiCode: Int): Drawable? {
        loadConfig()
        if (!bitmapCache.containsKey(emojiCode)) {
            val emojiPath = getEmojiPath(emojiCode)
            val emojiFile = File(emojiPath)
            // A missing file returns null without caching, so the file is checked again on the
            // next call.
            if (!emojiFile.exists()) {
                return null
            }
            val bitmap = decodeBitmap(emojiFile)
            bitmapCache[emojiCode] = bitmap
        }
        val cachedbitmap = bitmapCache[emojiCode] ?: return null
        // A fresh drawable per call lets each caller set its own bounds while all of them share
        // one Bitmap.
        return BitmapDrawable(FrameworkGlobals.application.resources, cachedbitmap)
    }
}
