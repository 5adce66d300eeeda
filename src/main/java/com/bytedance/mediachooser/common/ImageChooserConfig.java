/*
 * Holds the settings for one media chooser session as public, mutable fields and passes them
 * between Android components as a Parcelable. Both constructors start from the same defaults. The
 * Parcel constructor then overwrites every field in the exact order writeToParcel writes them.
 * Adding, removing or reordering a field therefore needs matching edits in both methods.
 */
package com.bytedance.mediachooser.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageChooserConfig implements Parcelable {
    /**
     * Used by Android's Parcelable machinery to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<ImageChooserConfig> CREATOR = new Creator<ImageChooserConfig>() {
        public ImageChooserConfig createFromParcel(Parcel in) {
            return new ImageChooserConfig(in);
        }

        public ImageChooserConfig[] newArray(int size) {
            return new ImageChooserConfig[size];
        }
    };
    /**
     * Extra settings carried as a Bundle; it starts empty and is read back using this class's
     * class loader.
     */
    public Bundle mBundle;
    public int maxImageSelectCount;
    public int maxVideoSelectCount;
    public int mediaChooserMode;
    public boolean multiSelect;
    public boolean showHeader;
    public String traceId;
    public boolean useVeViewFinder;
    public String veViewFinderProcedureId;
    public int videoMaxDuration;
    public int videoMaxLength;
    public int videoMinDuration;

    public int describeContents() {
        return 0;
    }

    /**
     * Defaults: header shown, multi-select on, at most 9 images and 1 video, video duration bounds
     * 3000 to 1200000, and a length bound of 314572800, which equals 300 × 1024 × 1024.
     * useVeViewFinder stays false and the procedure id stays null.
     */
    public ImageChooserConfig() {
        this.showHeader = true;
        this.multiSelect = true;
        this.maxImageSelectCount = 9;
        this.maxVideoSelectCount = 1;
        this.mediaChooserMode = 1;
        this.videoMaxDuration = 1200000;
        this.videoMinDuration = 3000;
        this.videoMaxLength = 314572800;
        this.traceId = "";
        this.mBundle = new Bundle();
    }

    public ImageChooserConfig(Parcel in) {
        // The local flag starts true and is cleared only when the byte read is zero, so any
        // non-zero byte means true, matching the 1 or 0 that writeToParcel writes.
        boolean useVeViewFinder = true;
        // These defaults repeat the no-argument constructor; each one is replaced by a read below.
        this.showHeader = true;
        this.multiSelect = true;
        this.maxImageSelectCount = 9;
        this.maxVideoSelectCount = 1;
        this.mediaChooserMode = 1;
        this.videoMaxDuration = 1200000;
        this.videoMinDuration = 3000;
        this.videoMaxLength = 314572800;
        this.traceId = "";
        this.mBundle = new Bundle();
        this.showHeader = in.readByte() != (byte) 0;
        this.multiSelect = in.readByte() != (byte) 0;
        this.maxImageSelectCount = in.readInt();
        this.maxVideoSelectCount = in.readInt();
        this.mediaChooserMode = in.readInt();
        this.videoMaxDuration = in.readInt();
        this.videoMinDuration = in.readInt();
        this.videoMaxLength = in.readInt();
        if (in.readByte() == (byte) 0) {
            useVeViewFinder = false;
        }
        this.useVeViewFinder = useVeViewFinder;
        this.traceId = in.readString();
        // readBundle needs a class loader to unmarshal any Parcelable values stored in the bundle,
        // so this class's own loader is passed.
        this.mBundle = in.readBundle(getClass().getClassLoader());
        this.veViewFinderProcedureId = in.readString();
    }

    /**
     * The write order defines the parcel layout: two boolean bytes, six ints, the viewfinder byte,
     * traceId, the bundle, then the procedure id. Reading in any other order would shift values
     * into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.showHeader ? 1 : 0));
        dest.writeByte((byte) (this.multiSelect ? 1 : 0));
        dest.writeInt(this.maxImageSelectCount);
        dest.writeInt(this.maxVideoSelectCount);
        dest.writeInt(this.mediaChooserMode);
        dest.writeInt(this.videoMaxDuration);
        dest.writeInt(this.videoMinDuration);
        dest.writeInt(this.videoMaxLength);
        dest.writeByte((byte) (this.useVeViewFinder ? 1 : 0));
        dest.writeString(this.traceId);
        dest.writeBundle(this.mBundle);
        dest.writeString(this.veViewFinderProcedureId);
    }
}
