/*
 * Describes a chosen video: its source, compressed and cover paths, size, duration, ids and upload
 * data. It is passed between components as a Parcelable. An effectID of -1 marks an unedited
 * video, and getCreateType reports the base default "other" as "localfile". Parcel writing and
 * reading share one fixed field order.
 */
package com.bytedance.mediachooser.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoAttachment extends MediaAttachment implements Parcelable {
    public static final Creator<VideoAttachment> CREATOR = new Creator<VideoAttachment>() {
        public VideoAttachment createFromParcel(Parcel in) {
            return new VideoAttachment(in);
        }

        public VideoAttachment[] newArray(int size) {
            return new VideoAttachment[size];
        }
    };
    public static final long serialVersionUID = -6114580037336615720L;
    public String byPass;
    public String compressedVideoPath;
    public String coverPath;
    public int coverTimeStamp;
    public String draftId;
    public long duration;
    public int effectID;
    public int height;
    public int id;
    public String uploadFid;
    public String videoPath;
    public int width;

    public void clearCache() {
    }

    /**
     * effectID starts at -1, so a new attachment reports isEdited false until an effect id is set.
     */
    public VideoAttachment() {
        this.effectID = -1;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getAttachmentPath() {
        return getVideoPath();
    }

    public void setVideoPath(String aPath) {
        this.videoPath = aPath;
    }

    public int getId() {
        return this.id;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public void setId(int tId) {
        this.id = tId;
    }

    public void setDraftId(String did) {
        this.draftId = did;
    }

    public String getCompressedVideoPath() {
        return this.compressedVideoPath;
    }

    public void setCompressedVideoPath(String aCompressedPath) {
        this.compressedVideoPath = aCompressedPath;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String aCoverPath) {
        this.coverPath = aCoverPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Unlike ImageAttachment.setWidth, any value is stored, including zero or a negative number.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Any value is stored, including zero or a negative number.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public String getByPass() {
        return this.byPass;
    }

    public void setByPass(String byPass) {
        this.byPass = byPass;
    }

    /**
     * Returns 2, while both image attachment classes return 1.
     */
    public int getAttachmentType() {
        return 2;
    }

    /**
     * Any effect id other than -1, including 0, counts as edited.
     */
    public boolean isEdited() {
        return this.effectID != -1;
    }

    /**
     * The field itself is not changed here. Example: "other" returns "localfile". A null
     * createType fails the equals check, so the base method stores and returns "other", not
     * "localfile". A value like "camera" is returned unchanged.
     */
    public String getCreateType() {
        if ("other".equals(this.createType)) {
            return "localfile";
        }
        return super.getCreateType();
    }

    public String getUploadFid() {
        return this.uploadFid;
    }

    public void setUploadFid(String uploadFid) {
        this.uploadFid = uploadFid;
    }

    public int getCoverTimeStamp() {
        return this.coverTimeStamp;
    }

    public void setCoverTimeStamp(int coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    public int getEffectID() {
        return this.effectID;
    }

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Thirteen values are written in a fixed order, starting with createType from the base class.
     * The Parcel constructor reads them back in the same order, so any change must be made in both
     * methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createType);
        dest.writeString(this.draftId);
        dest.writeInt(this.id);
        dest.writeInt(this.effectID);
        dest.writeString(this.videoPath);
        dest.writeString(this.compressedVideoPath);
        dest.writeString(this.coverPath);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.byPass);
        dest.writeString(this.uploadFid);
        dest.writeInt(this.coverTimeStamp);
    }

    public VideoAttachment(Parcel in) {
        // The -1 default is replaced by the parcelled effectID. A parcelled null createType stays
        // null until getCreateType resets it.
        this.effectID = -1;
        this.createType = in.readString();
        this.draftId = in.readString();
        this.id = in.readInt();
        this.effectID = in.readInt();
        this.videoPath = in.readString();
        this.compressedVideoPath = in.readString();
        this.coverPath = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.byPass = in.readString();
        this.uploadFid = in.readString();
        this.coverTimeStamp = in.readInt();
    }
}
