/*
 * Image attachment identified by img_id. It carries two image path strings and a selection flag,
 * and can be passed between components as a Parcelable. Equality and hashing depend only on
 * img_id. The attachment path is medium_img, not a path resolved from a URI.
 */
package com.bytedance.mediachooser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;

public class IcImageAttachment extends ImageAttachment implements Parcelable {
    public static final Creator<IcImageAttachment> CREATOR = new Creator<IcImageAttachment>() {
        public IcImageAttachment createFromParcel(Parcel in) {
            return new IcImageAttachment(in);
        }

        public IcImageAttachment[] newArray(int size) {
            return new IcImageAttachment[size];
        }
    };
    public String img_id;
    public boolean mIsSelect;
    public String medium_img;
    public String small_img;

    /**
     * Returns 1, the same type value that ImageAttachment returns.
     */
    public int getAttachmentType() {
        return 1;
    }

    public String getAttachmentPath() {
        return this.medium_img;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the four fields declared here are parcelled. Their order (small, medium, id, flag) must
     * match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.small_img);
        dest.writeString(this.medium_img);
        dest.writeString(this.img_id);
        dest.writeByte((byte) (this.mIsSelect ? 1 : 0));
    }

    public IcImageAttachment(Parcel parcel) {
        this.small_img = parcel.readString();
        this.medium_img = parcel.readString();
        this.img_id = parcel.readString();
        this.mIsSelect = parcel.readByte() != (byte) 0;
    }

    /**
     * If img_id is null or empty on either side, the result is false, even when an object is
     * compared with itself.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof IcImageAttachment)) {
            return false;
        }
        IcImageAttachment attachment = (IcImageAttachment) obj;
        if (StringUtils.isEmpty(this.img_id) || StringUtils.isEmpty(attachment.img_id)) {
            return false;
        }
        return StringUtils.equal(this.img_id, attachment.img_id);
    }

    /**
     * Matches equals: equal non-empty ids give equal hashes, and a null id hashes to 0.
     */
    public int hashCode() {
        return this.img_id == null ? 0 : this.img_id.hashCode();
    }

    public void clearCache() {
    }
}
