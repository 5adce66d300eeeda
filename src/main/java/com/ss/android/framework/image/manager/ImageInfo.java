/*
 * Builds image records from feed JSON and carries them between components as parcels. fromJson and
 * parseImageList read the "uri" (or "url"), "url_list", size and mime keys, and the constructor
 * derives the cache key and the display url from the uri and the list text. getUrlFromImageInfo
 * picks the url a caller should load, preferring a local copy when asked. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.ss.android.framework.image.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * An image of the feed JSON: {"uri": ..., "url_list": [{"url": ...}, ...], "width", "height",
 * "mime_type"}. Two infos with the same uri are equal.
 */
public class ImageInfo implements Parcelable {
    /**
     * Identity of the image: equals and hashCode use it alone, and mKey is derived from it.
     */
    public String mUri;
    /** File-safe cache key: the md5 hex of the uri. */
    public String mKey;
    /** The url list as JSON text, as given to the constructor. */
    public String mUrlList;
    /** The first url of the list (or the uri when the list has none). */
    public String mImageInfoUrl;
    public String mUrl;
    /**
     * Never set in this class; getUrlFromImageInfo reads it as a local copy of the image.
     */
    public String mLocalUri;
    public String mMimeType = "";
    public int mWidth;
    public int mHeight;
    public boolean mIsLarge;

    public ImageInfo(String uri, String urlListJson) {
        mUri = uri;
        // A null uri gives a null key.
        mKey = md5Hex(uri);
        mUrlList = urlListJson;
        mImageInfoUrl = firstUrl(urlListJson);
        // When the list yields no url, the uri itself becomes the url to load, e.g. uri "abc" with
        // no list gives mImageInfoUrl "abc".
        if (TextUtils.isEmpty(mImageInfoUrl)) {
            mImageInfoUrl = uri;
        }
        mUrl = mImageInfoUrl;
    }

    /** Null when the object is null or carries neither a uri nor a url. */
    public static ImageInfo fromJson(JSONObject json, boolean isLarge) {
        if (json == null) {
            return null;
        }
        String uri = json.optString("uri", "");
        JSONArray urlList = json.optJSONArray("url_list");
        if (TextUtils.isEmpty(uri)) {
            uri = json.optString("url", "");
        }
        // An entry with neither a uri/url nor a non-empty list cannot be loaded, so it is dropped.
        if (TextUtils.isEmpty(uri) && (urlList == null || urlList.length() == 0)) {
            return null;
        }
        ImageInfo info = new ImageInfo(uri, urlList != null ? urlList.toString() : null);
        // With no uri, the first url of the list stands in as identity; the key is recomputed
        // because the constructor hashed the empty uri.
        if (TextUtils.isEmpty(info.mUri)) {
            info.mUri = info.mImageInfoUrl;
            info.mKey = md5Hex(info.mUri);
        }
        info.mWidth = json.optInt("width");
        info.mHeight = json.optInt("height");
        // "mime_type" is read first, then "image_type", then the empty string.
        info.mMimeType = json.optString("mime_type", json.optString("image_type", ""));
        info.mIsLarge = isLarge;
        return info;
    }

    /** The images of the array that parse; a null array gives an empty list. */
    public static List<ImageInfo> parseImageList(JSONArray array, boolean isLarge) {
        List<ImageInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // A non-object element gives null here, fromJson returns null for it, and it is
            // skipped.
            ImageInfo info = fromJson(array.optJSONObject(i), isLarge);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The local uri when preferLocal is set and one is known, else the first url; null for a
     * null info.
     */
    public static String getUrlFromImageInfo(ImageInfo info, boolean preferLocal) {
        if (info == null) {
            return null;
        }
        if (preferLocal && !TextUtils.isEmpty(info.mLocalUri)) {
            return info.mLocalUri;
        }
        // Without preferLocal, a local uri is still returned when no url is known.
        return !TextUtils.isEmpty(info.mImageInfoUrl) ? info.mImageInfoUrl : info.mLocalUri;
    }

    private static String firstUrl(String urlListJson) {
        if (TextUtils.isEmpty(urlListJson)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(urlListJson);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // Items may be objects holding "url" or bare values taken as text; the first
                // non-empty one wins.
                String url = item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        } catch (JSONException e) {
            // not a list: no url
        }
        return null;
    }

    private static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives the unsigned byte value, so each byte prints as exactly two hex
                // digits: 16 MD5 bytes make a 32-character key.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageInfo)) {
            return false;
        }
        return TextUtils.equals(mUri, ((ImageInfo) o).mUri);
    }

    @Override
    public int hashCode() {
        return mUri != null ? mUri.hashCode() : 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side alone
     * corrupts every later field.
     */
    protected ImageInfo(Parcel in) {
        mUri = in.readString();
        mKey = in.readString();
        mUrlList = in.readString();
        mImageInfoUrl = in.readString();
        mUrl = in.readString();
        mLocalUri = in.readString();
        mMimeType = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        // The flag travels as an int, 1 for true and 0 for false.
        mIsLarge = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUri);
        dest.writeString(mKey);
        dest.writeString(mUrlList);
        dest.writeString(mImageInfoUrl);
        dest.writeString(mUrl);
        dest.writeString(mLocalUri);
        dest.writeString(mMimeType);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mIsLarge ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
