/*
 * Value object for one image in an article's detail, built from a JSON array by parseList. equals
 * and hashCode use the same four fields (image, description, displayMode and extras) and accept
 * null in each, so equal instances hash alike in hash-based collections.
 */
package com.ss.android.application.article.detail;

import com.ss.android.framework.image.manager.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情图
 *
 */
public final class DetailImage {
    public ImageInfo image;
    public String description = "";
    public int displayMode;
    public List<Object> extras;

    public final int hashCode() {
        int result = this.image != null ? this.image.hashCode() : 0;
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + this.displayMode;
        result = 31 * result + (this.extras != null ? this.extras.hashCode() : 0);
        return result;
    }

    /**
     * Returns null for an empty array and for any parsing error. One malformed item, such as an
     * entry without an "image" object, therefore discards the whole list rather than just that
     * entry.
     */
    public static List<DetailImage> parseList(final JSONArray array) {
        if (array.length() <= 0) {
            return null;
        } else {
            try {
                List<DetailImage> list = new ArrayList<>();
                int i = 0;

                for (int length = array.length(); i < length; ++i) {
                    JSONObject item = array.getJSONObject(i);
                    ImageInfo info = ImageInfo.fromJson(item.getJSONObject("image"), true);
                    String description = item.optString("description");
                    // Entries for which ImageInfo.fromJson returns null are skipped, so the list
                    // can be shorter than the array or even empty; displayMode is always 0 and
                    // extras stays null.
                    if (info != null) {
                        DetailImage detailImage = new DetailImage();
                        detailImage.image = info;
                        detailImage.description = description;
                        detailImage.displayMode = 0;
                        list.add(detailImage);
                    }
                }

                return list;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public final boolean equals(final Object o) {
        if (this == o) return true;
        // Compares exact classes, which for this final class only rules out objects of other
        // types.
        if (o == null || getClass() != o.getClass()) return false;
        final DetailImage other = (DetailImage) o;
        if (this.displayMode != other.displayMode) return false;
        if (this.image != null ? !this.image.equals(other.image) : other.image != null) return false;
        if (this.description != null ? !this.description.equals(other.description) : other.description != null)
            return false;
        if (this.extras != null) return extras.equals(other.extras);
        else return other.extras == null;
    }
}
