/*
 * Keeps each entry as a Java-serialized file in one folder, named by the key's md5 with an
 * optional prefix from the key's ObjectType. It can also mirror entries in an LruCache sized by
 * serialized bytes. put writes both tiers and then trims the folder; get tries memory first, then
 * the file, which expires by maxAge. The type map is concurrent and is used without the instance
 * lock.
 */
package com.ss.android.i18n.cache.impl;

import android.util.LruCache;

import com.ss.android.i18n.cache.FileHelper;
import com.ss.android.i18n.cache.CacheDigest;
import com.ss.android.i18n.cache.base.CacheStore;
import com.ss.android.i18n.cache.base.ObjectType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache whose entries are files in one directory, limited to maxEntries files, maxSize bytes and
 * maxAge millis, with an optional memory part of memSize bytes in front of it.
 */
public final class FileCacheStore implements CacheStore {
    public final File dir;
    public final int maxEntries;
    public final long maxSize;
    public final long maxAge;
    /**
     * Null when the store was built without a memory part.
     */
    public LruCache<String, Object> memoryCache;

    private final FileHelper fileHelper = new FileHelper();
    private final Map<String, ObjectType> objectTypes = new ConcurrentHashMap<>();

    public FileCacheStore(String dir, int memSize, int maxEntries, long maxSize, long maxAge) {
        this(dir, maxEntries, maxSize, maxAge);
        // A memSize of 0 or below leaves memoryCache null, so every get goes to disk.
        if (memSize > 0) {
            memoryCache = new LruCache<String, Object>(memSize) {
                @Override
                protected int sizeOf(String key, Object value) {
                    // Each value is measured by serializing it, so memSize limits the total
                    // serialized bytes held in memory.
                    return serializedSize(value);
                }
            };
        }
    }

    public FileCacheStore(String dir, int maxEntries, long maxSize, long maxAge) {
        this.dir = new File(dir);
        this.maxEntries = maxEntries;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.dir.mkdirs();
    }

    @Override
    public synchronized void clear() {
        release();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                fileHelper.deleteRecursively(file);
            }
        }
    }

    @Override
    public synchronized void release() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    @Override
    public void setObjectType(String key, ObjectType objectType) {
        objectTypes.put(key, objectType);
    }

    /**
     * Keeps the value in memory and writes it to its file (named by the key's md5), then trims the
     * folder to maxEntries and maxSize.
     */
    @Override
    public synchronized void put(String key, Serializable value) {
        if (memoryCache != null) {
            memoryCache.put(key, value);
        }
        // The memory copy stays even when the file write fails, so get can still return it until
        // it is evicted.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileHelper.trimToCount(dir, maxEntries);
        fileHelper.trimToSize(dir, maxSize);
    }

    @Override
    public synchronized Object get(String key) {
        Object value = memoryCache != null ? memoryCache.get(key) : null;
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        // Age counts from the file's last modification, so each put of the key restarts its maxAge
        // window. Memory hits skip this check entirely.
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // A corrupt or unreadable file reads as a miss and is left on disk.
            return null;
        }
    }

    private static int serializedSize(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            // Sizes are at least 1, and a value that fails to serialize counts as 1.
            return 1;
        }
        return Math.max(1, bytes.size());
    }

    private File fileOf(String key) {
        ObjectType type = objectTypes.get(key);
        // Registering a type with setObjectType after a put changes the file name, so the earlier
        // file is no longer found under that key.
        return new File(dir, (type != null ? type.desc.replace("#", "_") : "") + CacheDigest.md5(key));
    }
}
