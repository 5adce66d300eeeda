/*
 * Content provider that hands out image files through openFile, resolving the URI with
 * fetchImageFile in debug builds and with resolveImageFile in other builds. Both look the image up
 * in the image loader's disk cache and return the cached file, opened read-only, when there is a
 * hit. On a miss they may start a download through loadImage, which registers the task in
 * ImageRequestRegistry and writes the outcome into the request's params. Even then they return
 * null, so the caller gets no file from that call.
 */
package com.ss.android.application.article.detail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.buzz.event.BuzzStatEvents;
import com.ss.android.framework.image.manager.PairListHolder;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.imageloader.base.model.ImageCacheKey;
import com.ss.android.framework.imageloader.base.request.ImageLoadTask;
import com.ss.android.framework.imageloader.base.target.ImageLoadCallback;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.collection.WeakSet;
import com.ss.android.utils.kit.string.StringUtils;
import com.ss.android.utils.kit.string.UriStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与image网络loader框架对接的componment
 *
 */
public class ImageProvider extends ContentProvider {

    /**
     * 监听
     */
    public interface ImageListener {
    }


    /**
     * Shared decompression buffer for resolveImageFile, used only inside synchronized
     * (inflateBuffer); its 4096-byte size limits accepted JSON to 4095 bytes.
     */
    public static final byte[] inflateBuffer = new byte[4096];

    /**
     * Held weakly and iterated by loadImage's success and failure callbacks.
     */
    public static WeakSet<ImageListener> listeners = new WeakSet<ImageListener>();

    public ImageProvider() {
    }

    /**
     * Request details passed to loadImage. params also serves as the result record, because the
     * callbacks add result, type and tip entries to it. Equality and hash use params alone, so
     * eventName, images and groupId are ignored.
     */
    public static final class RequestInfo {
        public final Map<String, Object> params;
        public final String eventName;
        public final List<PairListHolder> images;
        public final long groupId;

        @Override
        public final int hashCode() {
            return params.hashCode();
        }


        @Override
        public final String toString() {
            return "RequestInfo(" + params + ')';
        }


        @Override
        public final boolean equals(Object it) {
            if (it instanceof RequestInfo) {
                final RequestInfo o = (RequestInfo) it;
                return params.equals(o.params);
            }
            return false;
        }

        public RequestInfo(String eventName, Map<String, Object> params, List<PairListHolder> images, long groupId) {
            this.params = params;
            this.eventName = eventName;
            this.images = images;
            this.groupId = groupId;
        }


    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Returns null instead of throwing when no cached file is found.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f;
        if (AppConfig.isDebugBuild) {
            f = fetchImageFile(getContext(), uri);
        } else {
            f = resolveImageFile(getContext(), uri);
        }
        if (f != null) {
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return null;
    }

    /**
     * Expects at least six path segments: type/size/url/width_height/gid/index. gid and index are
     * parsed before the try block, so a non-numeric value there throws NumberFormatException to
     * the caller rather than producing null.
     */
    public static File fetchImageFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> paths = uri.getPathSegments();
        if (paths == null) {
            return null;
        }
        int size = paths.size();
        if (size < 6) {
            return null;
        }

        String type = paths.get(0);
        String size1 = paths.get(1);
        String path = paths.get(2);
        String width_height = paths.get(3);
        long gid = Long.parseLong(paths.get(4));
        int index = Integer.parseInt(paths.get(5));

        try {
            BuzzStatEvents.H5ImageCacheHitEvent imageCacheHitEvent = new BuzzStatEvents.H5ImageCacheHitEvent();
            path = URLDecoder.decode(path, "UTF-8");
            width_height = URLDecoder.decode(width_height, "UTF-8");
            File cacheFile = null;
            ImageCacheKey imageCacheKey = null;
            // A width_height of "0" looks up the cache by the plain URL. Any other value builds an
            // ImageCacheKey from that one URL plus the size string, and the same key is reused for
            // the download.
            if ("0".equals(width_height)){
                cacheFile = ImageLoaderServiceManager.ImageCacheManager.getInstance().getCachedFile(path);
            } else {
                List<String> urls = new ArrayList<>();
                urls.add(path);
                imageCacheKey = new ImageCacheKey(urls, width_height);
                cacheFile = ImageLoaderServiceManager.ImageCacheManager.getInstance().getCachedFile(imageCacheKey);
            }
            // One cache-hit event is reported per lookup, with cacheHit set to 1 on a hit and left
            // at its default otherwise.
            if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()){
                imageCacheHitEvent.cacheHit = 1;
                EventReporter.report(imageCacheHitEvent);
                return cacheFile;
            } else {
                EventReporter.report(imageCacheHitEvent);
                if ("image".equalsIgnoreCase(type)){  //只检查缓存，无追加下载
                    return null;
                }
                // "type" first holds the size segment and is overwritten with "origin" when the
                // download succeeds.
                Map<String, Object> params = new HashMap<>();
                params.put("url", path);
                params.put("type", size1);
                params.put("gid", gid);
                params.put("index", index);
                JSONObject logExtra = new JSONObject();
                logExtra.put("position", "h5");
                loadImage(context, path, imageCacheKey, new RequestInfo("ImageDidLoad", params, new ArrayList<PairListHolder>(), gid), logExtra);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Accepts two URI shapes. image/size/data needs exactly three segments and only checks the
     * cache. getimage/size/data/gid/index/eventName needs exactly six and can also download,
     * unless size is "none". The type match here is case-sensitive, unlike in fetchImageFile.
     */
    public static File resolveImageFile(Context context, Uri uri) {

        LogConfig.isLoggable();
        if (uri == null) {
            return null;
        }
        List<String> paths = uri.getPathSegments();
        if (paths == null) {
            return null;
        }
        int size = paths.size();
        if (size < 3) {
            return null;
        }

        String type = paths.get(0);
        // mode = 0, not get image; 1, request detailimage
        String size1 = paths.get(1);
        String path = paths.get(2);
        // This request rebuilt as a content URI from the platform id and the size and data
        // segments; any download sends it as the "url" parameter.
        String currentUrl = "content://com.ss.android.application.article.detail.ImageProvider" + AppConfig.platformId + "/image/" + size1 + "/" + path;
        int mode;
        long gid;
        int index;
        String eventName;

        if ("image".equals(type)) {
            if (size != 3) {
                return null;
            }
            mode = 0;
            eventName = "";
        } else if ("getimage".equals(type)) {
            if (size != 6) {
                return null;
            }

            eventName = paths.get(5);

            // A size of "none" makes a getimage request cache-only, the same as the image type.
            if ("none".equals(size1)) {
                mode = 0;
            } else {
                mode = 1;
            }
        } else {
            return null;
        }

        try {
            List<PairListHolder> images = new ArrayList<PairListHolder>();
            // The data segment is URL-safe Base64 (flag 8 is Base64.URL_SAFE) of zlib-compressed
            // UTF-8 JSON; the default Inflater constructor expects the zlib header.
            byte[] bytes = Base64.decode(path, 8);
            Inflater inf = new Inflater();
            inf.setInput(bytes);
            String string;
            synchronized (inflateBuffer) {
                int len = inf.inflate(inflateBuffer);
                inf.end();
                // A length of 0 means no output was produced, and a length equal to the buffer
                // size means the output may not have fit, so both are rejected instead of parsing
                // possibly truncated JSON.
                if (len <= 0 || len >= inflateBuffer.length) {
                    return null;
                }
                string = new String(inflateBuffer, 0, len, "UTF-8");
            }

            // Expected shape is {"origin": {"uri": ..., "urls": [...]}}; a missing key throws into
            // the catch and gives null, and empty strings in urls are skipped.
            JSONObject json = new JSONObject(string);
            json = json.getJSONObject("origin");
            String uri1 = UriStringUtils.normalizeUri(json.getString("uri"));
            JSONArray jarray = json.getJSONArray("urls");
            size = jarray.length();
            for (int i = 0; i < size; ++i) {
                String str = jarray.getString(i);
                if (!StringUtils.isEmpty(str)) {
                    images.add(new PairListHolder(str));
                }
            }

            // Only the first URL is checked in the cache; on a hit, a preload for it is submitted
            // through the loader before the file is returned.
            if (!images.isEmpty()) {
                String imagePath = images.get(0).key;
                File cacheFile = ImageLoaderServiceManager.ImageCacheManager.getInstance().getCachedFile(imagePath);
                if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
                    ImageLoaderServiceManager.ImageCacheManager.getInstance().with(context).asFile().load(imagePath).preload();
                    return cacheFile;
                }
            }

            if (mode == 0) {
                return null;
            }
            // mode is 1 only on the getimage branch, which required exactly six segments, so
            // indexes 3 and 4 exist; a non-numeric value throws inside the try and gives null.
            gid = Long.parseLong(paths.get(3));
            index = Integer.parseInt(paths.get(4));
            // For example, a gid segment of "0", an index of "-1" or a null normalized origin uri
            // each returns null without a download.
            if (uri1 == null || gid <= 0 || index < 0) {
                return null;
            }
            LogConfig.isLoggable();

            // 形成一个请求去加载图片
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("index", index);
            params.put("url", currentUrl);

            // Downloads the first URL by plain URL, with no cache key, and passes along the full
            // URL list and the eventName from the path.
            if (!images.isEmpty()) {
                loadImage(context, images.get(0).key , null, new RequestInfo(eventName, params, images, gid), null);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Builds a file-loading task keyed by imageCacheKey when one is given and by url otherwise,
     * then attaches logExtra and a callback and submits it. After submitting, it stores the task
     * in ImageRequestRegistry under url; both callbacks later call cancelRequest with that same
     * url.
     */
    public static void loadImage(final Context context, final String url, final ImageCacheKey imageCacheKey, final RequestInfo requestInfo, JSONObject logExtra) {
        ImageLoadTask task = (imageCacheKey == null
                ? ImageLoaderServiceManager.ImageCacheManager.getInstance().with(context).asFile().load(url)
                : ImageLoaderServiceManager.ImageCacheManager.getInstance().with(context).asFile().load(imageCacheKey))
                .logExtra(logExtra).listener(new ImageLoadCallback() {
            @Override
            public final void onSuccess(
                    final Object result, final boolean cached, final ImageLoadTask imageLoadTask) {
                // A non-null File counts as success, giving result 1 and type "origin". A null
                // result counts as failure, giving result 0 and a localized tip string.
                if ((File) result != null) {
                    requestInfo.params.put("result", 1);
                    requestInfo.params.put("type", "origin");
                } else {
                    requestInfo.params.put("result", 0);
                    requestInfo.params.put("tip", context.getResources().getString(R.string.awf));
                }
                for (ImageListener listener : listeners) {
                    if (listener != null && requestInfo != null) {
                        String eventName = requestInfo.eventName;
                        Map<String, Object> params = requestInfo.params;
                        long gid = requestInfo.groupId;
                    }
                }

                ImageRequestRegistry.instance.cancelRequest(url);
            }

            @Override
            public final void onFailure(final boolean isNotFound, final ImageLoadTask imageLoadTask) {
                // Failure records result 0 without a tip, unlike the null-result case in
                // onSuccess.
                requestInfo.params.put("result", 0);
                for (ImageListener listener : listeners) {
                    if (listener != null && requestInfo != null) {
                        String eventName = requestInfo.eventName;
                        Map<String, Object> params = requestInfo.params;
                        long gid = requestInfo.groupId;
                    }
                }
                ImageRequestRegistry.instance.cancelRequest(url);
            }

            @Override
            public final void onPlaceholder(final Drawable errorDrawable) {
            }
        }).submit();
        ImageRequestRegistry.instance.putRequest(url, task);
    }

    /**
     * Only file access is served: getType, insert, delete, query and update return null or 0 and
     * change nothing.
     */
    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    public int delete(Uri uri, String s, String as[]) {
        return 0;
    }

    public Cursor query(Uri uri, String as[], String s, String as1[], String s1) {
        return null;
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String as[]) {
        return 0;
    }
}
